/*
 * Builds the clinic selection editor: a SingleBucketEditor wired with the clinic list and clinic
 * reference DAO factories, plus the runtime and DAO registry this factory got through
 * EditorFactory.setRuntime.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.ClinicListFactory;
import gov.va.med.hds.querytool.dao.factory.ClinicRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketEditor;

public class ClinicListEditorFactory extends EditorFactory
		implements IClinicListFactory {

	/**
	 * Return a clinic selection editor.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		// Each call builds a new editor and new DAO factories.
		SingleBucketEditor editor = new SingleBucketEditor();
		// Both runtime and daoRegistry are still null here if setRuntime was never called on this
		// factory.
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		editor.setBufferedListFactory(new ClinicListFactory());
		editor.setReferenceDAOFactory(new ClinicRefFactory());
		editor.setOutBucketLabel("Selected Clinics");
		editor.setWindowHeader("Clinic");
		
		return editor;
	}

}
