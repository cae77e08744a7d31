/*
 * Checked exception built from either a message text or a wrapped cause.
 */
package gov.va.med.hds.cd.config;

public class ConfigurationException extends Exception {

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}
