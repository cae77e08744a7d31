/*
 * Rename starts renaming the current user query. It only dispatches a RENAME event and leaves the
 * query unchanged.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to rename a query.
 */
public class Rename extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public Rename(IQueryTool queryTool) {
        // The name is also the factory map key and the value checked by isActionAuthorized.
        super(queryTool, "Rename...");
        putValue(Action.MNEMONIC_KEY, new Integer('R'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // Unlike Delete, it does not check for a current query before dispatching.
        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.RENAME));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Predefined queries cannot be renamed. The collection is null-checked before
        // isPredefinedQuery is called.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getQueryCollection() != null) &&
            (! qt.getQueryCollection().isPredefinedQuery(qt.getCurrentQuery())));
        
        // The base authorization check can only disable the action, so it follows setEnabled.
        super.validateState();
    }

}
