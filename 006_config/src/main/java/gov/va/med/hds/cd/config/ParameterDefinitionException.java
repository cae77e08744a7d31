/*
 * Checked exception about parameter definitions; when built from a cause alone, its message
 * becomes that cause's toString.
 */
package gov.va.med.hds.cd.config;

public class ParameterDefinitionException extends Exception {

	public ParameterDefinitionException(String message) {
		super(message);
	}

	public ParameterDefinitionException(Throwable cause) {
		super(cause);
	}

	public ParameterDefinitionException(String message, Throwable cause) {
		super(message, cause);
	}
}
