/*
 * Builds a service selection editor: a TreeBucketEditor whose tree comes from a
 * DisplayGroupTreeFactory, given the runtime and DAO registry stored by EditorFactory.setRuntime.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.DisplayGroupTreeFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.TreeBucketEditor;

public class DisplayGroupFactory extends EditorFactory
	implements IDisplayGroupFactory {
	
	public IRunnableEditorPanel getEditor() throws EditorException {
		TreeBucketEditor editor =
			new TreeBucketEditor( new DisplayGroupTreeFactory() );
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);

		// The header reads Service, though the tree is built from display groups.
		editor.setWindowHeader("Service");
		return editor;

	}

}
