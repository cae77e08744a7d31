package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.ConsServAllRefFactory;
import gov.va.med.hds.querytool.dao.factory.ConsServListFactory;
import gov.va.med.hds.querytool.dao.factory.OrderItemRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.ConsultServiceEditor;
import gov.va.med.hds.querytool.ui.types.EditorException;

/**
 * A factory to produce editors that can request consult services from the user.
 */
public class ConsultServiceFactory extends EditorFactory implements IConsultServiceFactory {

	/**
	 * Return a request editor for consult services.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		
		// A new editor and new DAO factories are built on every call, so editors from separate
		// calls share no factory objects.
		ConsultServiceEditor editor = new ConsultServiceEditor();
		
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		editor.setBufferedListFactory( new ConsServListFactory() );
		// References resolve through the order item factory, as in ProcedureFactory; only the
		// all-references lookup is consult-specific.
		editor.setReferenceDAOFactory( new OrderItemRefFactory() );
		editor.setAllReferenceDAOFactoy( new ConsServAllRefFactory() );
		return editor;
	}

}
