package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.SensitivePatientException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunContinue extends AbstractQueryAction implements IQueryAction {

    public RunContinue(IQueryTool qt) {
        super(qt, "Continue Query");
        putValue(MNEMONIC_KEY, new Integer('C'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        //remove every unchecked patient from the sensitive data model
        ISensitiveList patients = this.qt.getRunModel().getSensitiveDataModel().getSensitivePtList();
        // A failed removal is logged and the loop goes on, so one patient that cannot be removed
        // does not block the resume.
        for (int i = 0; i < patients.getSize(); i++) {
            if (patients.getItem(i).isChecked() == false) {
                try {
                    this.qt.getRunModel().getSensitiveDataModel().remove(patients.getItem(i).getPatientID());
                } catch (SensitivePatientException ex) {
                    logger.error("Error removing patient from sensitive patient list.", ex);
                }
            }
        }
        // Resume happens only after the unchecked patients are removed, and the event (execute
        // state) goes out before the resume, so it comes before the run's completion.
        qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.RUN_RESTARTED));
        this.qt.getRunModel().resumeFromPause();
    }

	@Override
	public void validateState() {
		// Needs only a run model here, though dispatch also uses its sensitive data model and list
		// without checks.
		setEnabled(qt.getRunModel() != null);
		super.validateState();
	}

}
