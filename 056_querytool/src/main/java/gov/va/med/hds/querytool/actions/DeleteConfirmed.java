/*
 * DeleteConfirmed actually removes the current user query from the query collection. After
 * removing it, the action clears the current query and refreshes the collection. It is enabled
 * under the same rule as Delete.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to delete a query.
 */
public class DeleteConfirmed extends AbstractQueryAction implements IQueryAction 
{
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public DeleteConfirmed(IQueryTool queryTool) {
        // The name is also this action's key in the factory map and the value passed to
        // isActionAuthorized.
        super(queryTool, "delete.confirmed");
        putValue(Action.MNEMONIC_KEY, new Integer('C'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // The order matters. If removeUserQuery throws, the current query stays selected and no
        // refresh happens. If refresh throws, the query is already removed and deselected.
        try {
            qt.getQueryCollection().removeUserQuery(qt.getCurrentQuery());
            qt.setCurrentQuery(null);
            qt.getQueryCollection().refresh();
        } catch (QueryCollectionException ex) {
            logger.error("Error deleting query.", ex);
        }
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getQueryCollection() != null) &&
            (! qt.getQueryCollection().isPredefinedQuery(qt.getCurrentQuery())));
        
        super.validateState();
    }

}
