package gov.va.med.hds.cd.prism;

/**
 * Thrown by a window listener to keep a desktop window from closing.
 */
public class DesktopWindowCloseVetoException extends Exception {

	public DesktopWindowCloseVetoException(String message) {
		super(message);
	}
}
