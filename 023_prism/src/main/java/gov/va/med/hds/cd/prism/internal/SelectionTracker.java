package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelection;
import gov.va.med.hds.cd.prism.ISelectionListener;
import gov.va.med.hds.cd.prism.ISelectionSource;
import gov.va.med.hds.cd.prism.SelectionEvent;

import javax.swing.event.EventListenerList;

/**
 * Keeps the last selection of the sources it listens to and passes each new one on to its
 * listeners, naming the source that made it. A repeat of the last selection from the same source
 * is kept but not passed on, and no event goes back to the source that made it.
 */
public class SelectionTracker implements ISelectionListener, ISelectionSource {

	private EventListenerList listeners = new EventListenerList();
	private ISelection selection;
	private ISelectionSource source;

	public ISelection getSelection() {
		return selection;
	}

	public void selectionChanged(SelectionEvent event) {
		boolean repeat = event.getSelectionProvider() == source
			&& (selection == null ? event.getSelection() == null : selection.equals(event.getSelection()));
		selection = event.getSelection();
		source = event.getSelectionProvider();
		if (repeat) {
			return;
		}
		ISelectionListener[] l = (ISelectionListener[]) listeners.getListeners(ISelectionListener.class);
		for (int i = 0; i < l.length; i++) {
			if (l[i] != source) {
				l[i].selectionChanged(event);
			}
		}
	}

	public void addSelectionListener(ISelectionListener listener) {
		listeners.add(ISelectionListener.class, listener);
	}

	public void removeSelectionListener(ISelectionListener listener) {
		listeners.remove(ISelectionListener.class, listener);
	}
}
