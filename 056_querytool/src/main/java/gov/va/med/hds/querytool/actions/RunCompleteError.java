package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to complete execution of a query
 * that has produced an error.
 */
public class RunCompleteError extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public RunCompleteError(IQueryTool queryTool) {
        super(queryTool, "run.complete.error");
        super.putValue(Action.MNEMONIC_KEY, new Integer('E'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // Logs the tool's stored error, then sends two events in order: event 1 first, then event
        // 4.
        logger.error("Error executing query.", qt.getError());

        //display message rather than results...
        qt.dispatchEvent(
            new QueryToolEvent(this, 
                IQueryToolEvent.MESSAGE));
            
        // The same event code Home dispatches, sent right after the message event.
        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.HOME_PAGE));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Same precondition as RunComplete: a current query and a run model.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getRunModel() != null));
        
        super.validateState();
    }
}
