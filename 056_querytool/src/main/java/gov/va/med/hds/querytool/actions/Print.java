package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to print the results of a query.
 */
public class Print extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public Print(IQueryTool queryTool) {
        super(queryTool, "Print...");
        putValue(Action.MNEMONIC_KEY, new Integer('P'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {

        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.PRINT));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Needs a results model and at least one row, so an empty run disables printing. The
        // factory's getAuthorizedActions uses this same name as its key.
        setEnabled((qt.getResultsModel() != null) &&
            (qt.getRunModel() != null) &&
            (qt.getRunModel().getRowCount() > 0));
    
        super.validateState();
	}
}
