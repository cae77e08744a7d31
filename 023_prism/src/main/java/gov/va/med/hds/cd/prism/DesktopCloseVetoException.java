package gov.va.med.hds.cd.prism;

/**
 * Thrown by a desktop listener to keep the desktop from closing.
 */
public class DesktopCloseVetoException extends Exception {

	public DesktopCloseVetoException(String message, DesktopEvent event) {
		super(message);
	}
}
