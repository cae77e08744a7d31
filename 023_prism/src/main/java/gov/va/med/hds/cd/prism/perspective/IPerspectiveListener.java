/*
 * Callbacks for each step of a perspective's life (opening, opened, activated, closing and
 * closed), each passed the PerspectiveEvent describing it.
 */
package gov.va.med.hds.cd.prism.perspective;

import java.util.EventListener;

public interface IPerspectiveListener extends EventListener {

	void perspectiveOpening(PerspectiveEvent e);

	void perspectiveOpened(PerspectiveEvent e);

	void perspectiveActivated(PerspectiveEvent e);

	void perspectiveClosing(PerspectiveEvent e);

	void perspectiveClosed(PerspectiveEvent e);
}
