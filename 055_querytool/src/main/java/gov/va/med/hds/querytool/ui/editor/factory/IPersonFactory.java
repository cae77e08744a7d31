package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IPersonFactory is a factory interface for creating instances of 
 * a PersonEditor.
 * 
 */
public interface IPersonFactory extends IEditorFactory {

        // Functionality is as defined in IEditorFactory
            
}
