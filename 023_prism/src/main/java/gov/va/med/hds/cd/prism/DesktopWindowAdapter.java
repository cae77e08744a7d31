package gov.va.med.hds.cd.prism;

/**
 * Empty implementations of every window callback, so a listener can extend this and override only
 * the events it cares about. The default windowClosing never throws
 * DesktopWindowCloseVetoException, so it never blocks a window from closing.
 */
public class DesktopWindowAdapter implements IDesktopWindowListener {

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowActivated(gov.va.med.hds.cd.prism.DesktopWindowEvent)
	 */
	public void windowActivated(DesktopWindowEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowDeactivated(gov.va.med.hds.cd.prism.DesktopWindowEvent)
	 */
	public void windowDeactivated(DesktopWindowEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowOpening(gov.va.med.hds.cd.prism.DesktopWindowEvent)
	 */
	public void windowOpening(DesktopWindowEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowOpened(gov.va.med.hds.cd.prism.DesktopWindowEvent)
	 */
	public void windowOpened(DesktopWindowEvent e) {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowClosing(gov.va.med.hds.cd.prism.DesktopWindowEvent)
	 */
	public void windowClosing(DesktopWindowEvent e) throws DesktopWindowCloseVetoException {
	}

	/* (non-Javadoc)
	 * Implementation Method
	 * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowClosed(gov.va.med.hds.cd.prism.DesktopWindowEvent)
	 */
	public void windowClosed(DesktopWindowEvent e) {
	}

}
