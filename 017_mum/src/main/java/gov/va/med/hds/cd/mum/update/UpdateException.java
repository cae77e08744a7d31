package gov.va.med.hds.cd.mum.update;

/**
 * The plugins could not be updated.
 */
public class UpdateException extends Exception {

	public UpdateException(String message) {
		super(message);
	}

	public UpdateException(String message, Throwable cause) {
		super(message, cause);
	}
}
