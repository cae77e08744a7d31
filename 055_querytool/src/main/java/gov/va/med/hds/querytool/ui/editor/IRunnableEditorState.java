package gov.va.med.hds.querytool.ui.editor;

/**
 * Implementors of this interface will be passed into the setState method
 * to be used to initialize an editor panel. Implementors should be capable
 * of returning corresponding representations of the values used to generate
 * query criterion. These values are expected to be translated from some raw
 * date and time value into a corresponding value.
 * Examples of types that implement this interface include:
 * Date list
 * Date range
 */
public interface IRunnableEditorState {
}
