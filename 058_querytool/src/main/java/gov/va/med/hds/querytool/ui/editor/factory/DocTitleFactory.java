/*
 * Builds the document title editor: a SingleBucketFilterEditor that lists titles from the title
 * list and title reference DAO factories, and can narrow them to a document class picked through
 * DocClassRefFactory, as the filter prompt and instruction text describe.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.dao.factory.DocClassRefFactory;
import gov.va.med.hds.querytool.dao.factory.DocTitleListFactory;
import gov.va.med.hds.querytool.dao.factory.DocTitleRefFactory;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.SingleBucketFilterEditor;

/**
 * Factory for document title editors.
 */
public class DocTitleFactory extends EditorFactory
	implements IDocTitleFactory {

	/**
	 * Returns an editor for document titles.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {

		// The last constructor flag is true here, while OrderItemFactory passes false to the same
		// constructor.
		SingleBucketFilterEditor editor =
			new SingleBucketFilterEditor(new DocTitleListFactory(), 
										 new DocTitleRefFactory(), 
										 new DocClassRefFactory(),
										 true );
		editor.setRuntime(runtime);
		editor.setDAORegistry(daoRegistry);
		editor.setFilterInstruction("Use 'Limit Document Class' to list titles from a particular class.");
		editor.setFilterPrompt("Limit Document Class to");
		editor.setOutBucketLabel("Selected Document Titles");
		editor.setWindowHeader("Document Title");
		return editor;
	}
}
