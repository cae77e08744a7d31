package gov.va.med.hds.cd.prism;

import java.util.EventListener;

public interface IDesktopListener extends EventListener {

	void desktopOpening(DesktopEvent e);

	/**
	 * Throwing the veto keeps the desktop open.
	 */
	void desktopClosing(DesktopEvent e) throws DesktopCloseVetoException;

	void desktopClosed(DesktopEvent e);
}
