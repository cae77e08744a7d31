/*
 * Builds an order status checklist: a ShortChecklistPanel driven by an OrderStatusStrategy, titled
 * Order Status and given the runtime and DAO registry stored by EditorFactory.setRuntime.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.OrderStatusStrategy;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

public class OrderStatusFactory extends EditorFactory implements IOrderStatusFactory {

	public IRunnableEditorPanel getEditor() throws EditorException {
		// A new strategy and panel are made on each call.
		ShortChecklistPanel editor =
			new ShortChecklistPanel( new OrderStatusStrategy() );
		editor.setWindowHeader("Order Status");
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		return editor;
	}

}
