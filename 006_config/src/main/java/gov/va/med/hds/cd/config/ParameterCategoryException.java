/*
 * Checked exception both removeParameterCategory forms of IConfigDAO declare, with an optional
 * cause.
 */
package gov.va.med.hds.cd.config;

public class ParameterCategoryException extends Exception {

	public ParameterCategoryException(String message) {
		super(message);
	}

	public ParameterCategoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
