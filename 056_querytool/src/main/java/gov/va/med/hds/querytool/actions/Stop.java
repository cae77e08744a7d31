/*
 * Stops the running query by dispatching a STOPPED event and then calling stopQuery on the run
 * model. The action is enabled only while a run model exists.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class Stop extends AbstractQueryAction implements IQueryAction {

    public Stop(IQueryTool qt) {
        super(qt, "Stop");
        putValue(MNEMONIC_KEY, new Integer('S'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        // The event goes out first, so listeners are told before stopQuery is called.
        qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.STOPPED));
        this.qt.getRunModel().stopQuery();
    }

	@Override
	public void validateState() {
		setEnabled(this.qt.getRunModel() != null);
		super.validateState();
	}
	
}
