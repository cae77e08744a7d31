package gov.va.med.hds.cd.mum.boot;

/**
 * The boot manager could not start the startup plugin.
 */
public class BootFailureException extends Exception {

	public BootFailureException(String message) {
		super(message);
	}

	public BootFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
