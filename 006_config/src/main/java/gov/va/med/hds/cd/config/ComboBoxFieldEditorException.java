/*
 * Checked exception that carries only a message, with no cause.
 */
package gov.va.med.hds.cd.config;

public class ComboBoxFieldEditorException extends Exception {

	public ComboBoxFieldEditorException(String message) {
		super(message);
	}
}
