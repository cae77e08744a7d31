package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class RunStart extends AbstractQueryAction implements IQueryAction {

    public RunStart(IQueryTool qt) {
        super(qt, "View Report");
        putValue(MNEMONIC_KEY, new Integer('V'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
    	// Dispatch repeats the enable rule, so an incomplete query never gets a run model set up.
    	if ((this.qt.getCurrentQuery() == null) || (!this.qt.getCurrentQuery().isValueSetComplete())) {
    		return;
    	}
        // The run model has to exist before the event goes out and before runQuery is called on
        // it.
        this.qt.setupRunModel();
        qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.RUN_STARTED));
        this.qt.getRunModel().runQuery();
    }

	// Synchronized: the event thread (query selected) and the loading thread (query loaded) both
	// revalidate, one check at a time.
	@Override
	public synchronized void validateState() {
		//if the query is changing, wait until it has finished
		IQuery query = qt.getCurrentQuery();
		boolean complete = false;
		if (query != null) {
			while (query.isChanging()) {
				//noop...
			}
			// read under the query's lock, which its loader holds while it fills the constraints
			synchronized (query) {
				complete = query.isValueSetComplete();
			}
		}
		// Disabled while a run model exists, so a second run cannot start on top of the first.
		setEnabled(complete && 
				(qt.getRunModel() == null));
		super.validateState();
	}

}
