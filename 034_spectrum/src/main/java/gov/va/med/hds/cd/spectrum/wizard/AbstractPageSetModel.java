/*
 * Holds the page-ready listeners that the wizard registers and lets subclasses notify them when a
 * page request is done; firePageReady calls them directly on the caller's thread.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Keeps the page-ready listeners of a page set model.
 */
public abstract class AbstractPageSetModel implements IPageSetModel {
	private EventListenerList listenerList = new EventListenerList();

	public void addPageReadyListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removePageReadyListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void firePageReady() {
		ChangeEvent e = new ChangeEvent(this);
		Object[] listeners = listenerList.getListenerList();
		// Entries come in class-listener pairs, so stepping back by two reaches each listener, the
		// last added first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((ChangeListener) listeners[i + 1]).stateChanged(e);
		}
	}
}
