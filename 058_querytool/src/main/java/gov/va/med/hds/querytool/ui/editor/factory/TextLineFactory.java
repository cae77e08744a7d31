/*
 * Builds a one-line free text editor for order text search: a FreeTextPanel with a search-text
 * caption, headed Order Text, and given the runtime and DAO registry from
 * EditorFactory.setRuntime.
 */
package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.FreeTextPanel;

/**
 * A factory for text line editors.
 */
public class TextLineFactory extends EditorFactory
	implements ITextFactory {

	/**
	 * Return a one line text editor.
	 */
	public IRunnableEditorPanel getEditor() throws EditorException {
		
		FreeTextPanel freeTextPanel = new FreeTextPanel();
		freeTextPanel.setCaption("Enter the search text");
		freeTextPanel.setWindowHeader("Order Text");
		freeTextPanel.setRuntime(runtime);
		freeTextPanel.setDAORegistry(daoRegistry);
		return freeTextPanel;
	}
}
