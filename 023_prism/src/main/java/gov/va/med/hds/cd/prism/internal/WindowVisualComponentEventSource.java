package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveManager;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;

/**
 * The visual component events of a window, made from its perspective events: an opened
 * perspective opens its components; activating one deactivates the active component of the
 * perspective that was active and activates its own; a closing perspective deactivates its active
 * component and closes its components. Component changes inside a perspective are passed on.
 */
public class WindowVisualComponentEventSource extends VisualComponentManager implements IPerspectiveListener {

	private IPerspectiveReference active;

	public WindowVisualComponentEventSource(PerspectiveManager manager) {
		manager.addPerspectiveListener(this);
	}

	public void perspectiveOpening(PerspectiveEvent e) {
	}

	public void perspectiveOpened(PerspectiveEvent e) {
		IPerspectiveReference perspective = e.getPerspective();
		perspective.addVisualComponentListener(this);
		IVisualComponentReference[] components = perspective.getVisualComponents();
		for (int i = 0; i < components.length; i++) {
			fireComponentOpened(perspective, components[i]);
		}
	}

	public void perspectiveActivated(PerspectiveEvent e) {
		IPerspectiveReference perspective = e.getPerspective();
		if (active != null && active != perspective && active.getActiveVisualComponent() != null) {
			fireComponentDeactivated(active, active.getActiveVisualComponent());
		}
		active = perspective;
		if (perspective.getActiveVisualComponent() != null) {
			fireComponentActivated(perspective, perspective.getActiveVisualComponent());
		}
	}

	public void perspectiveClosing(PerspectiveEvent e) {
		IPerspectiveReference perspective = e.getPerspective();
		if (perspective.getActiveVisualComponent() != null) {
			fireComponentDeactivated(perspective, perspective.getActiveVisualComponent());
		}
		if (perspective == active) {
			active = null;
		}
		IVisualComponentReference[] components = perspective.getVisualComponents();
		for (int i = 0; i < components.length; i++) {
			fireComponentClosed(perspective, components[i]);
		}
		perspective.removeVisualComponentListener(this);
	}

	public void perspectiveClosed(PerspectiveEvent e) {
	}
}
