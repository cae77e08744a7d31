package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IDocTitleFactory is a factory interface for creating instances of 
 * a DocTitleEditor.
 * 
 */
public interface IDocTitleFactory extends IEditorFactory {

        // Functionality is as defined in IEditorFactory - no additional
        // methods to implement
}
