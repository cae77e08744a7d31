/*
 * Checked exception that ICallResultHandler.processResult declares for its conversion.
 */
package gov.va.med.hds.cd.config;

public class ResultHandlerException extends Exception {

	public ResultHandlerException(String message) {
		super(message);
	}
}
