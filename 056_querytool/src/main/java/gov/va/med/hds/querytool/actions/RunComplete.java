package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to get the results of a query running.
 */
public class RunComplete extends AbstractQueryAction implements IQueryAction 
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public RunComplete(IQueryTool queryTool) {
        // The three-argument constructor lets subclasses reuse this dispatch under their own name
        // and mnemonic.
        this(queryTool, "run.complete", 'R');
    }

    /**
	 * Constructor.
	 * 
	 * @param queryTool An IQueryTool object.
	 * @param actionName A String representing the name of the action.
	 * @param mnemonic A char representing the mnemonic key for the action.
	 */
	public RunComplete(IQueryTool queryTool, String actionName, 
        char mnemonic) 
    {
        super(queryTool, actionName);

        putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {

        // The results table is set up before event 12 is sent, so it is ready when that event is
        // handled.
        qt.setupResultsTable();

        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.RUN_COMPLETE));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Needs a run model as well as a current query.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getRunModel() != null));
        
        super.validateState();
    }
}
