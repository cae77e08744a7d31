/*
 * Keeps the perspectives open in one window, in opening order, and the active one, and tells
 * perspective listeners of each change with events that carry the window. open asks the factory
 * for a new perspective, fires opening before adding it and opened after, and then activates it.
 * close fires closing before removal and closed after, and then picks a new active perspective.
 * setActivePerspective ignores perspectives that are not open or are already active.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The open perspectives of a window. Opening one fires perspectiveOpening, perspectiveOpened and
 * perspectiveActivated, and makes it the active one. Closing one fires perspectiveClosing and
 * perspectiveClosed; when it was active, the last one opened of the rest becomes active.
 */
public class PerspectiveManager implements IPerspectiveEventSource {

	private IPerspectiveFactory factory;
	private IDesktopWindow window;
	private List perspectives = new ArrayList();
	private IPerspectiveReference active;
	private EventListenerList listeners = new EventListenerList();

	public PerspectiveManager(IPerspectiveFactory factory, IDesktopWindow window) {
		this.factory = factory;
		this.window = window;
	}

	public IPerspectiveReference open(IPerspectiveDescriptor descriptor) {
		// Each call creates a new perspective, so opening the same descriptor twice gives two open
		// perspectives with the same id.
		IPerspectiveReference perspective = factory.createPerspective(descriptor);
		fire(OPENING, perspective);
		perspectives.add(perspective);
		fire(OPENED, perspective);
		setActivePerspective(perspective);
		return perspective;
	}

	public void close(IPerspectiveReference perspective) {
		// A perspective that is not open, including one already closed, fires nothing.
		if (!perspectives.contains(perspective)) {
			return;
		}
		fire(CLOSING, perspective);
		perspectives.remove(perspective);
		fire(CLOSED, perspective);
		// During the closing and closed events, getActivePerspective still returns the perspective
		// being closed.
		if (perspective == active) {
			active = null;
			if (perspectives.size() > 0) {
				// Example: open A, B and C, then activate B; closing B makes C active, as the last
				// in the list.
				setActivePerspective((IPerspectiveReference) perspectives.get(perspectives.size() - 1));
			}
		}
	}

	public int getPerspectiveCount() {
		return perspectives.size();
	}

	public IPerspectiveReference[] getPerspectives() {
		return (IPerspectiveReference[]) perspectives.toArray(new IPerspectiveReference[perspectives.size()]);
	}

	/**
	 * The open perspective of that id, or null.
	 */
	public IPerspectiveReference getPerspective(String id) {
		for (int i = 0; i < perspectives.size(); i++) {
			IPerspectiveReference perspective = (IPerspectiveReference) perspectives.get(i);
			// The first match in opening order is returned, so the earliest wins when one id is
			// open twice.
			if (perspective.getDescriptor().getId().equals(id)) {
				return perspective;
			}
		}
		return null;
	}

	public IPerspectiveReference getActivePerspective() {
		return active;
	}

	public void setActivePerspective(IPerspectiveReference perspective) {
		// The list check stops the active field from ever pointing at a perspective this window
		// does not hold.
		if (perspective == active || !perspectives.contains(perspective)) {
			return;
		}
		active = perspective;
		fire(ACTIVATED, perspective);
	}

	public void addPerspectiveListener(IPerspectiveListener l) {
		listeners.add(IPerspectiveListener.class, l);
	}

	public void removePerspectiveListener(IPerspectiveListener l) {
		listeners.remove(IPerspectiveListener.class, l);
	}

	private static final int OPENING = 0;
	private static final int OPENED = 1;
	private static final int ACTIVATED = 2;
	private static final int CLOSING = 3;
	private static final int CLOSED = 4;

	private void fire(int type, IPerspectiveReference perspective) {
		PerspectiveEvent event = new PerspectiveEvent(this, perspective, window);
		IPerspectiveListener[] l = (IPerspectiveListener[]) listeners.getListeners(IPerspectiveListener.class);
		for (int i = 0; i < l.length; i++) {
			switch (type) {
			case OPENING:
				l[i].perspectiveOpening(event);
				break;
			case OPENED:
				l[i].perspectiveOpened(event);
				break;
			case ACTIVATED:
				l[i].perspectiveActivated(event);
				break;
			case CLOSING:
				l[i].perspectiveClosing(event);
				break;
			default:
				l[i].perspectiveClosed(event);
			}
		}
	}
}
