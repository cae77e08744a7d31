/*
 * Builds the orderable item editor: a SingleBucketFilterEditor over the order item list and
 * reference DAO factories, with OrderSetRefFactory as the filter source, so the user can limit the
 * listed items to a subset.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.OrderItemListFactory;
import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.dao.factory.OrderSetRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketFilterEditor;

/**
 * A factory that creates order item editors.
 */
public class OrderItemFactory extends EditorFactory
	implements IOrderItemFactory {
	
	/**
	 * Return a one bucket order item editor. Equipped with order item
	 * and order set DAO's.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {

		// Same constructor shape as in DocTitleFactory, but the last flag is false.
		SingleBucketFilterEditor editor = 
			new SingleBucketFilterEditor(new OrderItemListFactory(), 
							   new OrderItemRefFactory(), 
							   new OrderSetRefFactory(),
							   false);

		editor.setFilterInstruction("Use 'Limit Orderable Items' to list subsets of orderable items.");
		editor.setFilterPrompt("Limit Orderable Items to");
		editor.setWindowHeader("Orderable Item");
		editor.setOutBucketLabel("Selected Orderable Items");
		// Runtime and registry are set after the labels here, both taken from
		// EditorFactory.setRuntime and null if it was never called.
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);

		return editor;
	}

}
