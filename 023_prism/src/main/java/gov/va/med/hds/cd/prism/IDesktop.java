package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The desktop: the plugin object of "gov.va.med.hds.cd.prism". It holds the registries read from
 * the prism extension points and the open windows.
 */
public interface IDesktop {

	IRuntimeContext getRuntime();

	void addDesktopListener(IDesktopListener l);

	void removeDesktopListener(IDesktopListener l);

	IVisualComponentRegistry getVisualComponentRegistry();

	IActionRegistry getActionRegistry();

	IPerspectiveRegistry getPerspectiveRegistry();

	/**
	 * Component events of every window of the desktop.
	 */
	IVisualComponentEventSource getVisualComponentEventSource();

	/**
	 * Perspective events of every window of the desktop.
	 */
	IPerspectiveEventSource getPerspectiveEventSource();

	void addWindowListener(IDesktopWindowListener l);

	void removeWindowListener(IDesktopWindowListener l);

	/**
	 * The window that was activated last, or null when no window is open.
	 */
	IDesktopWindow getActiveWindow();

	IDesktopWindow[] getWindows();

	IDesktopWindow openWindow(String name);

	/**
	 * Asks the desktop listeners, then closes every window; a listener's
	 * DesktopCloseVetoException keeps the desktop open.
	 */
	void close();
}
