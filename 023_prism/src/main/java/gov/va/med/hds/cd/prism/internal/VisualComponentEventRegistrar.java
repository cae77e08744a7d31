/*
 * Connects visual components to the workspace through perspective events. When a perspective has
 * opened, it finds the scope whose id PrismUtilities derives from the window and descriptor, and
 * it registers each component with that scope's multicaster. When the perspective is closing, it
 * removes each component by event class. PerspectiveScopeRegistrar adds that scope on opening and
 * removes it on closed, so the scope exists for both callbacks. A missing scope is logged and
 * skips every component, while a failure on one component is logged and the loop goes on.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;
import gov.va.med.hds.cd.workspace.EventRegistrar;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

/**
 * Joins the visual components of an open perspective to the multicaster of the perspective's
 * workspace scope, as sources and listeners of the events their descriptors name, and parts them
 * again when the perspective closes.
 */
public class VisualComponentEventRegistrar extends PerspectiveAdapter {

	private ILoggingCapable logging;
	private IWorkspace workspace;

	public VisualComponentEventRegistrar(ILoggingCapable logging, IWorkspace workspace) {
		this.logging = logging;
		this.workspace = workspace;
	}

	public void perspectiveOpened(PerspectiveEvent e) {
		IMulticaster caster = getMulticaster(e);
		if (caster == null) {
			return;
		}
		IVisualComponentReference[] components = e.getPerspective().getVisualComponents();
		for (int i = 0; i < components.length; i++) {
			IVisualComponentDescriptor descriptor = components[i].getDescriptor();
			IVisualComponent component = components[i].getVisualComponent();
			try {
				// Sources are connected before listeners. If connectSources throws, that
				// component's listeners stay unconnected, but later components are still handled.
				EventRegistrar.connectSources(caster, component, descriptor.getSourceOfEventDescriptors());
				EventRegistrar.connectListeners(caster, component, descriptor.getListenerOfEventDescriptors());
			} catch (Exception x) {
				logging.getLogger(VisualComponentEventRegistrar.class).error(
					"cannot join the events of visual component '" + descriptor.getId() + "'", x);
			}
		}
	}

	public void perspectiveClosing(PerspectiveEvent e) {
		IMulticaster caster = getMulticaster(e);
		if (caster == null) {
			return;
		}
		IVisualComponentReference[] components = e.getPerspective().getVisualComponents();
		for (int i = 0; i < components.length; i++) {
			IVisualComponentDescriptor descriptor = components[i].getDescriptor();
			IVisualComponent component = components[i].getVisualComponent();
			try {
				// Removal is done class by class here. A ClassNotFoundException ends the remaining
				// removals of that component only; other exceptions are not caught.
				SourceOfEventDescriptor[] sources = descriptor.getSourceOfEventDescriptors();
				for (int j = 0; j < sources.length; j++) {
					caster.removeSource(eventClass(component, sources[j].getEventClassName()), component);
				}
				ListenerOfEventDescriptor[] listeners = descriptor.getListenerOfEventDescriptors();
				for (int j = 0; j < listeners.length; j++) {
					caster.removeListener(eventClass(component, listeners[j].getEventClassName()), component);
				}
			} catch (ClassNotFoundException x) {
				logging.getLogger(VisualComponentEventRegistrar.class).error(
					"cannot part the events of visual component '" + descriptor.getId() + "'", x);
			}
		}
	}

	private IMulticaster getMulticaster(PerspectiveEvent e) {
		IPerspectiveReference perspective = e.getPerspective();
		// This id must match the one PerspectiveScopeRegistrar used when it added the scope.
		String scopeId = PrismUtilities.getPerspectiveScopeId(e.getWindow(), perspective.getDescriptor());
		IWorkspaceScope scope = workspace.getScope(scopeId);
		if (scope == null) {
			logging.getLogger(VisualComponentEventRegistrar.class).warning("no workspace scope '" + scopeId + "'");
			return null;
		}
		return scope.getMulticaster();
	}

	private static Class eventClass(Object component, String name) throws ClassNotFoundException {
		// The event class is loaded and initialized through the component's own class loader, so
		// names from the component's plugin resolve.
		return Class.forName(name, true, component.getClass().getClassLoader());
	}
}
