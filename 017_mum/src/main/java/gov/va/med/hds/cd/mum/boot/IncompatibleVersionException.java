package gov.va.med.hds.cd.mum.boot;

/**
 * The running Java is older than the boot manager needs.
 */
public class IncompatibleVersionException extends Exception {

	public IncompatibleVersionException(String message) {
		super(message);
	}
}
