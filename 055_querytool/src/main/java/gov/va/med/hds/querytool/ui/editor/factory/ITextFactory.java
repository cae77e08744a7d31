package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * ITextFactory is a factory interface used to create instances of 
 * text editor panels.
 *
 */
public interface ITextFactory extends IEditorFactory {

    // Functionality is as defined in IEditorFactory
}
