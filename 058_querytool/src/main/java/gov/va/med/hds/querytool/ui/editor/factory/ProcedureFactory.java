/*
 * Builds the procedure selection editor: a SingleBucketEditor whose list comes from
 * ProcedureListFactory, while its reference DAO factory is OrderItemRefFactory, the same one
 * ConsultServiceFactory and OrderItemFactory use.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.dao.factory.ProcedureListFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

public class ProcedureFactory extends EditorFactory
	implements IProcedureFactoy {

	public IRunnableEditorPanel getEditor() throws EditorException {

		SingleBucketEditor editor = new SingleBucketEditor();
		editor.setBufferedListFactory( new ProcedureListFactory() );
		editor.setReferenceDAOFactory( new OrderItemRefFactory() );
		editor.setOutBucketLabel("Selected Procedures");
		editor.setWindowHeader("Procedure");
		// Runtime and registry come from EditorFactory.setRuntime.
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		
		return editor;
	}
}
