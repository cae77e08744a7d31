/*
 * Passes the sensitive list item carried by the event to the run's sensitive data model, as the
 * patient whose sensitive message is shown. The action is enabled while a run model with a
 * sensitive data model and a patient list exists.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SelectSensitive extends AbstractQueryAction implements IQueryAction {

    public SelectSensitive(IQueryTool qt) {
        super(qt, "select.sensitive");
        putValue(MNEMONIC_KEY, new Integer('S'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        // Any exception is logged and otherwise ignored. This includes a ClassCastException from a
        // value of another type and a NullPointerException from a missing model.
        try {
			ISensitiveListItem li = (ISensitiveListItem)e.getNewValue();
			this.qt.getRunModel().getSensitiveDataModel().setSensitiveMessagePatient(li);
		} catch (Exception ex) {
			this.logger.error("Error trying to set selected patients sensitive text.", ex);
		}
    }

	@Override
	public void validateState() {
		// The model is read once: the run thread may set it to null between two reads.
		ISensitiveDataModel sensitive = (this.qt.getRunModel() != null) ? this.qt.getRunModel().getSensitiveDataModel() : null;
		setEnabled(
				(sensitive != null) &&
				(sensitive.getSensitivePtList() != null)
		);
		super.validateState();
	}
	
}
