/*
 * Checked exception made either from a message or from a cause.
 */
package gov.va.med.hds.cd.config;

public class ConfigDAOException extends Exception {

	public ConfigDAOException(String message) {
		super(message);
	}

	public ConfigDAOException(Throwable cause) {
		super(cause);
	}
}
