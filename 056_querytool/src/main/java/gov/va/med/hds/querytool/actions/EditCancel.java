package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to cancel editing a query.
 */
public class EditCancel extends AbstractQueryAction implements IQueryAction 
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public EditCancel(IQueryTool queryTool) {
        super(queryTool, "edit.cancel");
        putValue(Action.MNEMONIC_KEY, new Integer('C'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        //if the query has no ID yet, it was never stored,
        //so discard it
        if (qt.getCurrentQuery().isNullQueryID())
            qt.setCurrentQuery(null);

        // Sent whether or not the query was discarded; a stored query stays current after
        // cancelling.
        qt.dispatchEvent(
            new QueryToolEvent(this, 
                IQueryToolEvent.HOME_PAGE));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Requires a current query; dispatch calls isNullQueryID on it without its own null check.
        setEnabled((qt.getQueryCollection() != null) &&
            (qt.getResultsModel() == null) && 
            (qt.getRunModel() == null) &&
            (qt.getCurrentQuery() != null));
        
        super.validateState();
    }
}
