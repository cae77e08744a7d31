/*
 * A listener for a desktop window's lifecycle: opening, opened, activation changes, closing and
 * closed. Only the closing callback may throw.
 */
package gov.va.med.hds.cd.prism;

import java.util.EventListener;

public interface IDesktopWindowListener extends EventListener {

	void windowActivated(DesktopWindowEvent e);

	void windowDeactivated(DesktopWindowEvent e);

	void windowOpening(DesktopWindowEvent e);

	void windowOpened(DesktopWindowEvent e);

	/**
	 * Throwing the veto keeps the window open.
	 */
	void windowClosing(DesktopWindowEvent e) throws DesktopWindowCloseVetoException;

	void windowClosed(DesktopWindowEvent e);
}
