package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.DocStatusStrategy;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.ShortChecklistPanel;

/**
 * A factory to help create a checklist of document status values.
 */
public class DocStatusFactory extends EditorFactory
	implements IDocStatusFactory {

	/**
	 * Return an editor for document status.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		// Uses the same panel type as DocClassFactory and OrderStatusFactory; only the strategy
		// and header differ.
		ShortChecklistPanel editor =
			new ShortChecklistPanel( new DocStatusStrategy() );
		// Runtime and registry come from setRuntime and are both null if it was never called.
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		editor.setWindowHeader("Document Status");
		return editor;

	}

}
