package gov.va.med.hds.cd.mum.update;

/**
 * The update is not allowed now, for example while another update runs.
 */
public class UnauthorizedUpdateException extends UpdateException {

	public UnauthorizedUpdateException(String message) {
		super(message);
	}

	public UnauthorizedUpdateException(String message, Throwable cause) {
		super(message, cause);
	}
}
