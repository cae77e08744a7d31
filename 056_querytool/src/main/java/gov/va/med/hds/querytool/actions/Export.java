package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to export the results of a query.
 */
public class Export extends AbstractQueryAction implements IQueryAction {

    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public Export(IQueryTool queryTool) {
        super(queryTool, "Export...");
        putValue(Action.MNEMONIC_KEY, new Integer('X'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.EXPORT));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Needs a results model and at least one row, so an empty run disables export. The
        // factory's getAuthorizedActions uses this same name as its key.
        setEnabled((qt.getResultsModel() != null) &&
            (qt.getRunModel() != null) &&
            (qt.getRunModel().getRowCount() > 0));
    
        super.validateState();
	}
}
