package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to complete editing a query parameter.
 */
public class EditParmComplete extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public EditParmComplete(IQueryTool queryTool) {
        super(queryTool, "edit.parm.complete");
        putValue(Action.MNEMONIC_KEY, new Integer('C'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // Only revalidates the action registered as "View Report" (RunStart in the factory map);
        // nothing is dispatched.
        IQueryAction action = (IQueryAction)qt.getQueryAction("View Report");
        
        // If no action is found under that name, nothing happens.
        if (action != null)
            action.validateState();
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getResultsModel() == null) && 
            (qt.getRunModel() == null));
        
        super.validateState();
    }
}
