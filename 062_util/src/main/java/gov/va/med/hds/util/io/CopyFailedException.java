package gov.va.med.hds.util.io;

/**
 * Thrown when a file can not be copied.
 */
public class CopyFailedException extends Exception {

	public CopyFailedException(String message) {
		super(message);
	}
}
