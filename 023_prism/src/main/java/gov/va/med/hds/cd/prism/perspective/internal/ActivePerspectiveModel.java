/*
 * Keeps an ordered list of offered perspective descriptors and the one chosen, and reports each
 * change to the registered perspective listeners. The methods add, remove and setActivePerspective
 * change the state first and then call fire, which wraps the descriptor in a DescriptorReference
 * and sends the event with a null window to every listener. The id overload of
 * setActivePerspective searches the offered list and delegates to the descriptor overload, so the
 * no-change check lives in one place. Removing the chosen descriptor clears the choice without
 * firing an activation event.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

/**
 * The perspectives a selector offers and the one chosen. Adding one fires perspectiveOpened,
 * removing one perspectiveClosed and choosing one perspectiveActivated; the event's perspective
 * holds only the descriptor (null when the choice is cleared).
 */
public class ActivePerspectiveModel implements IActivePerspectiveModel {

	private List perspectives = new ArrayList();
	private IPerspectiveDescriptor active;
	private EventListenerList listeners = new EventListenerList();

	public void add(IPerspectiveDescriptor descriptor) {
		// Duplicates are found by equals through List.contains, so a second add of the same
		// descriptor fires no opened event.
		if (perspectives.contains(descriptor)) {
			return;
		}
		perspectives.add(descriptor);
		fire(OPENED, descriptor);
	}

	public void remove(IPerspectiveDescriptor descriptor) {
		// List.remove returns false for a descriptor that was never offered, and then no closed
		// event fires.
		if (!perspectives.remove(descriptor)) {
			return;
		}
		// Identity test: the choice is cleared before the closed event is sent, so listeners
		// already see no active perspective.
		if (descriptor == active) {
			active = null;
		}
		fire(CLOSED, descriptor);
	}

	public int size() {
		return perspectives.size();
	}

	public IPerspectiveDescriptor[] getPerspectives() {
		return (IPerspectiveDescriptor[]) perspectives.toArray(new IPerspectiveDescriptor[perspectives.size()]);
	}

	public IPerspectiveDescriptor getActivePerspective() {
		return active;
	}

	/**
	 * Choosing the perspective already chosen fires nothing.
	 */
	public void setActivePerspective(IPerspectiveDescriptor descriptor) {
		// Compared by identity, so passing null while nothing is chosen fires nothing.
		if (descriptor == active) {
			return;
		}
		active = descriptor;
		fire(ACTIVATED, descriptor);
	}

	/**
	 * Chooses the offered perspective of that id; an unknown id changes nothing.
	 */
	public void setActivePerspective(String id) {
		for (int i = 0; i < perspectives.size(); i++) {
			IPerspectiveDescriptor descriptor = (IPerspectiveDescriptor) perspectives.get(i);
			// The first offered descriptor with an equal id, in the order added, is chosen.
			if (descriptor.getId().equals(id)) {
				setActivePerspective(descriptor);
				return;
			}
		}
	}

	public void addPerspectiveListener(IPerspectiveListener l) {
		listeners.add(IPerspectiveListener.class, l);
	}

	public void removePerspectiveListener(IPerspectiveListener l) {
		listeners.remove(IPerspectiveListener.class, l);
	}

	private static final int OPENED = 0;
	private static final int CLOSED = 1;
	private static final int ACTIVATED = 2;

	private void fire(int type, IPerspectiveDescriptor descriptor) {
		// A new event is made for each firing, and the window is null because this model belongs
		// to no window.
		PerspectiveEvent event = new PerspectiveEvent(this, new DescriptorReference(descriptor), null);
		// EventListenerList.getListeners returns a new array, so a listener may add or remove
		// listeners while the event is being sent.
		IPerspectiveListener[] l = (IPerspectiveListener[]) listeners.getListeners(IPerspectiveListener.class);
		for (int i = 0; i < l.length; i++) {
			if (type == OPENED) {
				l[i].perspectiveOpened(event);
			} else if (type == CLOSED) {
				l[i].perspectiveClosed(event);
			} else {
				l[i].perspectiveActivated(event);
			}
		}
	}

	/**
	 * A perspective that is only offered, not open: it has its descriptor and nothing else.
	 */
	private static class DescriptorReference implements IPerspectiveReference {
		private IPerspectiveDescriptor descriptor;

		DescriptorReference(IPerspectiveDescriptor descriptor) {
			this.descriptor = descriptor;
		}

		public IPerspectiveDescriptor getDescriptor() {
			return descriptor;
		}

		public IVisualComponentReference[] getVisualComponents() {
			return new IVisualComponentReference[0];
		}

		public IVisualComponentReference getActiveVisualComponent() {
			return null;
		}

		public void addVisualComponentListener(IVisualComponentListener l) {
		}

		public void removeVisualComponentListener(IVisualComponentListener l) {
		}

		public JComponent getComponent() {
			return null;
		}
	}
}
