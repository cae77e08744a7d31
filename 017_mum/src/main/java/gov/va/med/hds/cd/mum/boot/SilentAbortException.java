package gov.va.med.hds.cd.mum.boot;

/**
 * Ends the start without a further message: the user has been told already, or -silent asked for no launch.
 */
public class SilentAbortException extends Exception {

	public SilentAbortException() {
		super();
	}

	public SilentAbortException(Throwable cause) {
		super(cause);
	}
}
