/*
 * Relays perspective events to its own listeners. Each of the five callbacks passes the unchanged
 * event to every listener registered at that moment, so a listener added here hears the events of
 * every source this object is itself added to.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import javax.swing.event.EventListenerList;

/**
 * The perspective events of every window of the desktop: it listens to each window and passes the
 * events on to its own listeners.
 */
public class DesktopPerspectiveEventSource implements IPerspectiveEventSource, IPerspectiveListener {

	/**
	 * This is keyed by IPerspectiveListener.class. A listener added twice is called twice and
	 * needs two removals.
	 */
	private EventListenerList listeners = new EventListenerList();

	public void addPerspectiveListener(IPerspectiveListener l) {
		listeners.add(IPerspectiveListener.class, l);
	}

	public void removePerspectiveListener(IPerspectiveListener l) {
		listeners.remove(IPerspectiveListener.class, l);
	}

	private IPerspectiveListener[] getListeners() {
		// getListeners returns a fresh array, most recently added first, so a listener that adds
		// or removes listeners during a callback does not change the current loop.
		return (IPerspectiveListener[]) listeners.getListeners(IPerspectiveListener.class);
	}

	public void perspectiveOpening(PerspectiveEvent e) {
		IPerspectiveListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].perspectiveOpening(e);
		}
	}

	public void perspectiveOpened(PerspectiveEvent e) {
		IPerspectiveListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].perspectiveOpened(e);
		}
	}

	public void perspectiveActivated(PerspectiveEvent e) {
		IPerspectiveListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].perspectiveActivated(e);
		}
	}

	public void perspectiveClosing(PerspectiveEvent e) {
		IPerspectiveListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].perspectiveClosing(e);
		}
	}

	public void perspectiveClosed(PerspectiveEvent e) {
		IPerspectiveListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].perspectiveClosed(e);
		}
	}
}
