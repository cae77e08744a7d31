package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

/**
 * A class implementing IQueryAction used to complete successful execution of a
 * query, displaying a message along with the results.
 */
public class RunCompleteMessage extends RunComplete implements IQueryAction 
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public RunCompleteMessage(IQueryTool queryTool) {
        // Goes through RunComplete's three-argument constructor so this action has its own name
        // and mnemonic.
        super(queryTool, "run.complete.message", 'M');
    }

    /**
	 * Constructor.
	 * 
	 * @param queryTool An IQueryTool object.
	 * @param actionName A String representing the name of the action.
	 * @param mnemonic A char representing the mnemonic key for the action.
	 */
	public RunCompleteMessage(IQueryTool queryTool, String actionName, char mnemonic) {
        super(queryTool, actionName, mnemonic);
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        //display message before the results...
        qt.dispatchEvent(
            new QueryToolEvent(this,
                IQueryToolEvent.MESSAGE));
            
        // RunComplete then sets up the results table and sends event 12, so the message event
        // always precedes the results event.
        super.dispatchActionEvent(e);
    }
}
