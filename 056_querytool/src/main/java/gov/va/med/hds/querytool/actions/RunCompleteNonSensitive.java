/*
 * Action that, when fired, dispatches a RUN_COMPLETE_NON_SENSITIVE event through the query tool.
 * It is enabled only while both a current query and a run model exist.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunCompleteNonSensitive extends AbstractQueryAction implements IQueryAction {

    public RunCompleteNonSensitive(IQueryTool qt) {
        super(qt, "run.complete.nonsensitive");
        putValue(MNEMONIC_KEY, new Integer('N'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.RUN_COMPLETE_NON_SENSITIVE));
    }

	@Override
	public void validateState() {
		// If either is null the action is disabled, for example before any run model has been set
		// up.
		setEnabled((qt.getCurrentQuery() != null) && (qt.getRunModel() != null));
		super.validateState();
	}

}
