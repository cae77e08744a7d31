/*
 * Makes the query behind the event's value the tool's current query, or clears the current query
 * when the value is not a query item of the collection. Re-selecting the query that is already
 * current first has the collection reload it. The action is enabled only while no run model
 * exists.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class Select extends AbstractQueryAction implements IQueryAction {

    public Select(IQueryTool qt, String name, char accell) {
    	super(qt, name);
        putValue(MNEMONIC_KEY, new Integer(accell));
    }
    
    public Select(IQueryTool qt) {
    	this(qt, "Select Query", 'S');
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        if (qt.getQueryCollection().isQueryItem(e.getNewValue())) {
			try {
	        	ISoftListItem sli = (ISoftListItem)e.getNewValue();
				// This is an identity comparison against the query wrapped by the list item, not
				// an equals check.
				if ((qt.getCurrentQuery() != null) && (qt.getCurrentQuery() == sli.getItem())) {
	        		qt.getQueryCollection().reloadChangedQuery(sli);        		
	        	}
				qt.setCurrentQuery(qt.getQueryCollection().getQuery(e.getNewValue()));
			} catch (QueryCollectionException ex) {
				this.logger.error("Error setting the current query.", ex);
			}
        } else {
            qt.setCurrentQuery(null);
        }
    }

	@Override
	public void validateState() {
		setEnabled(this.qt.getRunModel() == null);
		super.validateState();
	}
	
}
