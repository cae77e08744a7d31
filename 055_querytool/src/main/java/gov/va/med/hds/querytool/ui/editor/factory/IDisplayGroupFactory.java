package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IDisplayGroupFactory is a factory interface for creating display group
 * editor instances.
 * 
 */
public interface IDisplayGroupFactory extends IEditorFactory {

        // Functionality as defined in IEditorFactory interface

}
