/*
 * Delete lets the user remove one of their own queries but never removes anything itself.
 * dispatchActionEvent only dispatches a CONFIRM_DELETE event, and the removal code lives in
 * DeleteConfirmed. validateState enables the action only when the current query is a user query.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to initiate the deletion of a query.
 */
public class Delete extends AbstractQueryAction implements IQueryAction 
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public Delete(IQueryTool queryTool) {
        super(queryTool, "Delete...");
        putValue(Action.MNEMONIC_KEY, new Integer('D'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // With no current query, nothing is dispatched.
        if (qt.getCurrentQuery() != null)
            qt.dispatchEvent(
                new QueryToolEvent(this, IQueryToolEvent.CONFIRM_DELETE));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // The null check on the collection comes before isPredefinedQuery, so the call is skipped
        // when there is no collection.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getQueryCollection() != null) &&
            (! qt.getQueryCollection().isPredefinedQuery(qt.getCurrentQuery())));

        // The base check can only disable, so it has to run last. If it ran first, the setEnabled
        // above could re-enable an unauthorized action.
        super.validateState();
    }
}
