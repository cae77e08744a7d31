package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.OrderSignStrategy;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

/**
 * A factory that accumulates a checklist of order signature status values.
 */
public class OrderSignStatusFactory extends EditorFactory implements IOrderSignStatusFactory {

	/**
	 * Return a checklist panel that accumulates a list of order signature
	 * status values.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		// Builds a new strategy and panel on each call. Runtime and registry must already be set
		// on this factory.
		ShortChecklistPanel editor =
			new ShortChecklistPanel( new OrderSignStrategy() );
		editor.setWindowHeader("Order Signature Status");
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		return editor;
	}
}
