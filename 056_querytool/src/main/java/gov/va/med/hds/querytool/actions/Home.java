package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to return to existing queries GUI.
 */
public class Home extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public Home(IQueryTool queryTool) {
        super(queryTool, "Back to Report Selection");
        putValue(Action.MNEMONIC_KEY, new Integer('B'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        //clear the results of any previous run
        if (qt.getRunModel() != null)
            qt.getRunModel().clear();

        // The event source is the tool, not this action.
        qt.dispatchEvent(
            new QueryToolEvent(qt, 
                IQueryToolEvent.HOME_PAGE));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Enabled by default; super runs afterwards so authorization can still turn it off.
        setEnabled(true);
        super.validateState();
    }
}
