/*
 * Action that starts a save-as by dispatching a SAVE_AS event through the query tool; no saving
 * happens here.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SaveAs extends AbstractQueryAction implements IQueryAction {

    public SaveAs(IQueryTool qt) {
        super(qt, "Save As...");
        putValue(MNEMONIC_KEY, new Integer('S'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
        // This repeats the enabling rule, so a stale enabled state still dispatches nothing when
        // there is no current query.
        if (qt.getCurrentQuery() != null) {
            qt.dispatchEvent(new QueryToolEvent(this, IQueryToolEvent.SAVE_AS));
        }
    }

	@Override
	public void validateState() {
		setEnabled(qt.getCurrentQuery() != null);
		super.validateState();
	}

}
