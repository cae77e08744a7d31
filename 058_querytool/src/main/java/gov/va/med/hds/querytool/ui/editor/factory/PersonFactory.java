/*
 * Builds the provider selection editor: a SingleBucketEditor fed by the clinician list and
 * clinician reference DAO factories, labeled for providers, and given the runtime and DAO registry
 * that EditorFactory.setRuntime stored.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.ClinicianListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicianRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

/**
 * Factory for person selection editors.
 */
public class PersonFactory extends EditorFactory
	implements IPersonFactory{
	
	public IRunnableEditorPanel getEditor() throws EditorException {

		SingleBucketEditor editor = new SingleBucketEditor();
		editor.setBufferedListFactory( new ClinicianListFactory() );
		editor.setReferenceDAOFactory( new ClinicianRefFactory() );
		editor.setOutBucketLabel("Selected Providers");
		editor.setWindowHeader("Provider");
		// If setRuntime was never called on this factory, both values passed here are null.
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		
		return editor;
	}
}
