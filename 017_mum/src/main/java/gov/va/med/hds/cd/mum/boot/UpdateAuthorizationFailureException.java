package gov.va.med.hds.cd.mum.boot;

/**
 * The user may not update the plugins of this client.
 */
public class UpdateAuthorizationFailureException extends Exception {

	public UpdateAuthorizationFailureException(String message) {
		super(message);
	}
}
