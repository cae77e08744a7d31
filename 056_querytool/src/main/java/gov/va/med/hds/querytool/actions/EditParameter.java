/*
 * EditParameter starts editing one parameter of the current query. It dispatches an EDIT_PARAMETER
 * event that carries the current query and the value taken from the action event.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to initiate editing a query parameter.
 */
public class EditParameter extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public EditParameter(IQueryTool queryTool) {
        super(queryTool, "Edit Parameter...");
        putValue(Action.MNEMONIC_KEY, new Integer('P'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // The event's new value must be an IValue, or the cast throws ClassCastException. The
        // event source here is the query tool, not this action.
        qt.dispatchEvent(
            new QueryToolEvent(qt, IQueryToolEvent.EDIT_PARAMETER, 
                qt.getCurrentQuery(), (IValue)e.getNewValue()));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Parameters can be edited only with a current query and no results or run model present.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getResultsModel() == null) && 
            (qt.getRunModel() == null));
        
        // Runs after setEnabled so that a failed authorization check still disables the action.
        super.validateState();
    }
}
