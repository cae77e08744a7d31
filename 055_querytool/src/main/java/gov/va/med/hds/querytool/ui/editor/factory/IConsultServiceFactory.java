package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IConsultServiceFactory is a factory interface for creating instances of
 * a ConsultServiceEditor.
 * 
 */
public interface IConsultServiceFactory extends IEditorFactory {

        // Functionality as defined in IEditorFactory interface
}
