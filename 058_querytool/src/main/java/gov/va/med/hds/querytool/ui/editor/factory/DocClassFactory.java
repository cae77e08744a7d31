package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.DocClassStrategy;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

/**
 * Returns checklist for a document class.
 */
public class DocClassFactory extends EditorFactory implements IDocClassFactory {

	/**
	 * Returns an editor that supports a checklist for document class.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		// Only the strategy and header set this apart from the other factories that build a
		// ShortChecklistPanel.
		ShortChecklistPanel editor =
			new ShortChecklistPanel( new DocClassStrategy() );
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		editor.setWindowHeader("Document Class");
		return editor;

	}

}
