/*
 * Fans component events out to every listener registered in an EventListenerList. Each fire method
 * wraps a source and a reference in a VisualComponentEvent and passes it to the matching listener
 * method. Events from a source this manager listens to take that same listener path, so they are
 * forwarded unchanged and keep their original source.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;

import javax.swing.event.EventListenerList;

/**
 * Keeps visual component listeners and tells them of component events. As a listener itself it
 * passes on the events of the sources it is added to.
 */
public class VisualComponentManager implements IVisualComponentEventSource, IVisualComponentListener {

	private EventListenerList listeners = new EventListenerList();

	public void addVisualComponentListener(IVisualComponentListener l) {
		// EventListenerList.add ignores a null listener and keeps duplicates, so a listener added
		// twice is told twice.
		listeners.add(IVisualComponentListener.class, l);
	}

	public void removeVisualComponentListener(IVisualComponentListener l) {
		listeners.remove(IVisualComponentListener.class, l);
	}

	private IVisualComponentListener[] getListeners() {
		// EventListenerList builds a fresh array on each call, so a listener added or removed
		// during dispatch takes effect from the next event.
		return (IVisualComponentListener[]) listeners.getListeners(IVisualComponentListener.class);
	}

	public void fireComponentOpened(Object source, IVisualComponentReference component) {
		componentOpened(new VisualComponentEvent(source, component));
	}

	public void fireComponentActivated(Object source, IVisualComponentReference component) {
		componentActivated(new VisualComponentEvent(source, component));
	}

	public void fireComponentDeactivated(Object source, IVisualComponentReference component) {
		componentDeactivated(new VisualComponentEvent(source, component));
	}

	public void fireComponentClosed(Object source, IVisualComponentReference component) {
		componentClosed(new VisualComponentEvent(source, component));
	}

	public void componentOpened(VisualComponentEvent e) {
		IVisualComponentListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			// Listeners are called in array order; an exception from one stops the loop, so later
			// listeners miss that event.
			l[i].componentOpened(e);
		}
	}

	public void componentActivated(VisualComponentEvent e) {
		IVisualComponentListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].componentActivated(e);
		}
	}

	public void componentDeactivated(VisualComponentEvent e) {
		IVisualComponentListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].componentDeactivated(e);
		}
	}

	public void componentClosed(VisualComponentEvent e) {
		IVisualComponentListener[] l = getListeners();
		for (int i = 0; i < l.length; i++) {
			l[i].componentClosed(e);
		}
	}
}
