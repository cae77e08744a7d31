package gov.va.med.hds.cd.prism;

/**
 * Thrown by a window listener to keep a desktop window from closing.
 */
public class DesktopWindowCloseVetoException extends Exception {

	private DesktopWindowEvent event;

	public DesktopWindowCloseVetoException(String message, DesktopWindowEvent event) {
		super(message);
		this.event = event;
	}

	public DesktopWindowEvent getEvent() {
		return event;
	}
}
