package gov.va.med.hds.querytool.ui.editor.factory;

/**
 * Creates a ClinicListPanel instance defined with a Prefuse interface.
 */
public interface IClinicListFactory extends IEditorFactory {

        // Functionality is defined in the IEditorFactory interface - no
        // additional methods are defined here.

}
