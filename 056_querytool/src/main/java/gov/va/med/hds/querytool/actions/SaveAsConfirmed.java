/*
 * Completes a save-as using the name carried in the action event. If no query in the collection
 * has that display name, the current query's contents are copied into a new query under that name.
 * The copy is made current, announced with a SELECT event, saved, and the collection is refreshed.
 * A name already in use only dispatches a MESSAGE event.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.QueryUtil;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SaveAsConfirmed extends AbstractQueryAction implements IQueryAction {

    public SaveAsConfirmed(IQueryTool qt) {
        super(qt, "saveAs.confirmed");
        putValue(MNEMONIC_KEY, new Integer('C'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        // The event's new value must be non-null; its toString() is the proposed display name.
        if (!qt.getQueryCollection().containsDisplayName(e.getNewValue().toString())) {
            //create a new query copied from the current one
            doCreateNewFromExisting(e.getNewValue().toString());
            qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.SELECT));
            // If creating the copy failed, the current query is still the original, and that is
            // the one saved here.
            if (qt.getCurrentQuery() != null) {
                try {
					qt.getQueryCollection().saveQuery(qt.getCurrentQuery());
				} catch (QueryCollectionException ex) {
					this.logger.error("Error saving a query from a 'Save As' operation.", ex);
				}
            }
            try {
            	// The refresh runs even when saving failed; each failure is only logged.
            	qt.getQueryCollection().refresh();
			} catch (QueryCollectionException ex) {
	            logger.error("Error refreshing the query collection after a 'Save As' operation.", ex);
			}
        } else {
            //the display name is already in use
            qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.MESSAGE)); 
        }
    }

    private void doCreateNewFromExisting(String newDisplayName) {
        // A null result means the tool could not build a query; its message and error are logged
        // and the current query stays unchanged.
        IQuery newQuery = qt.getNewQuery(null);
        if (newQuery == null) {
            logger.error(qt.getMessage(), qt.getError());
        } else {
           QueryUtil.copyContents(qt.getCurrentQuery(), newQuery, qt.getTypeFactory());
           newQuery.setDisplayName(newDisplayName);
           qt.setCurrentQuery(newQuery);
        }
    }

	@Override
	public void validateState() {
		setEnabled(qt.getCurrentQuery() != null);
		super.validateState();
	}
	
}
