package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IDocStatusFactory is a factory interface for creating instances of 
 * the DocStatusEditor.
 * 
 * 
 */
public interface IDocStatusFactory extends IEditorFactory {

        // IDocStatusFactory extends IEditorFactory - no
        // additional methods are required.
}
