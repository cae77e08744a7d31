package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * IPatientSelectionFactory is a factory interface for creating
 * instances of PatientSelectionEditor.
 * 
 */
public interface IPatientSelectionFactory extends IEditorFactory  {

    // Functionality is as defined in IEditorFactory - see implementing
    // classes
    
}
