package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IProcedureFactoy is a factory interface for creating instances of 
 * IRunnableEditorPanel that support selection of clinical procedures.
 *
 */
public interface IProcedureFactoy extends IEditorFactory {

    // Functionality is as defined in IEditorFactory
}
