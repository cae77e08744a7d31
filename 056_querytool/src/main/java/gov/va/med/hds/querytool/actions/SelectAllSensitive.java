/*
 * Checks every patient in the current run's sensitive patient list. The action is enabled only
 * when the run model, its sensitive data model and that list all exist.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SelectAllSensitive extends AbstractQueryAction implements IQueryAction {

    public SelectAllSensitive(IQueryTool qt) {
        super(qt, "Select All");
        putValue(MNEMONIC_KEY, new Integer('A'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        this.qt.getRunModel().getSensitiveDataModel().getSensitivePtList().checkAll();
    }

	@Override
	public void validateState() {
		// The && chain stops at the first null, so no later getter is called on a missing object.
		setEnabled(
				(this.qt.getRunModel() != null) &&
				(this.qt.getRunModel().getSensitiveDataModel() != null) &&
				(this.qt.getRunModel().getSensitiveDataModel().getSensitivePtList() != null)
		);
		super.validateState();
	}
	
}
