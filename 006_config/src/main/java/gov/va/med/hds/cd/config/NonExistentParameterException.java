/*
 * Checked exception IConfiguration's getParameter and putParameter declare for an ez key.
 */
package gov.va.med.hds.cd.config;

public class NonExistentParameterException extends Exception {

	public NonExistentParameterException(String message) {
		super(message);
	}
}
