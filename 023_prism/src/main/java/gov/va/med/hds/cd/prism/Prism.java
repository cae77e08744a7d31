/*
 * Acts as the desktop as one object holding the registries, the list of open windows and the
 * active window. The window list and the active window are shared state changed by openWindow,
 * closeWindow, disposeWindow and the inactivity time-out. Desktop and window listeners share one
 * EventListenerList and are told apart by listener class. startup must come before run, because
 * run reads the runtime context that startup stores. close, shutdown while windows are open, and
 * the time-out all go through end, which detaches the inactivity listener before disposing any
 * window.
 */
package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader;
import gov.va.med.hds.cd.prism.internal.DesktopPerspectiveEventSource;
import gov.va.med.hds.cd.prism.internal.DesktopWindow;
import gov.va.med.hds.cd.prism.internal.InactivityListener;
import gov.va.med.hds.cd.prism.internal.PerspectiveScopeRegistrar;
import gov.va.med.hds.cd.prism.internal.VisualComponentEventRegistrar;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistryReader;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistryReader;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.WorkspaceScopeType;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * The desktop plugin "gov.va.med.hds.cd.prism". On startup it reads the contributed actions,
 * perspectives and visual components and adds the workspace scope "session"; the session plugin
 * then runs it after sign-on, and it opens a window titled with the signed-on user. Closing asks
 * the desktop listeners and the window listeners first; any of them can veto. A period without
 * key or mouse input ends the session without asking: the time-out in minutes that the reader
 * contributed at TIMEOUT_EXTENSION_POINT_ID gives when the window opens, or TIMEOUT seconds without
 * one; WARNING seconds before the end a warning shows.
 */
public class Prism implements IDesktop, IMainPlugin, IPrismConstants {

	public static final String TITLE = "Clinical Desktop";
	/**
	 * startup casts this plugin's instance to IWorkspace.
	 */
	private static final String WORKSPACE_PLUGIN_ID = "gov.va.med.hds.cd.workspace";
	/**
	 * The default time-out in seconds: 1200, that is 20 minutes, used when no reader answers with
	 * a number.
	 */
	private static final int TIMEOUT = 1200;
	/** shorter than the shortest time-out the user can choose (a minute) */
	private static final int WARNING = 50;

	private IRuntimeContext runtime;
	private IRuntime mainRuntime;
	private ActionRegistry actions;
	private PerspectiveRegistry perspectives;
	private VisualComponentRegistry components;
	private IWorkspace workspace;
	/**
	 * The open windows in opening order; when the active window is disposed, the last of these
	 * becomes active.
	 */
	private List windows = new ArrayList();
	/**
	 * Set when a window opens and again on each Swing activation of a window.
	 */
	private IDesktopWindow activeWindow;
	/**
	 * Holds both desktop and window listeners, separated by the class each was added under.
	 */
	private EventListenerList listeners = new EventListenerList();
	/**
	 * openWindow adds both forwarding sources to each new window, so desktop-wide listeners hear
	 * every window.
	 */
	private DesktopPerspectiveEventSource perspectiveEvents = new DesktopPerspectiveEventSource();
	private VisualComponentManager componentEvents = new VisualComponentManager();
	/**
	 * Non-null only from the time the reader answers until end runs.
	 */
	private InactivityListener inactivity;

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
		this.runtime = runtime;
		// The registries are read once here, and the getters return them, so they are null before
		// startup.
		actions = new ActionRegistryReader().readRegisteredActionRegistry(runtime);
		perspectives = new PerspectiveRegistryReader(runtime).readPerspectiveRegistry(runtime.getPluginRegistry());
		components = new VisualComponentRegistryReader(runtime).readComponentRegistry(runtime.getPluginRegistry());
		workspace = (IWorkspace) runtime.getPluginInstance(WORKSPACE_PLUGIN_ID);
		workspace.addScope(WorkspaceScopeType.SESSION.toString());
		// The registrars listen to the desktop-wide perspective source, so they see perspective
		// events from every window opened later.
		perspectiveEvents.addPerspectiveListener(new PerspectiveScopeRegistrar(workspace));
		perspectiveEvents.addPerspectiveListener(new VisualComponentEventRegistrar(runtime, workspace));
	}

	public void shutdown() throws Exception {
		// end empties the window list, so after close or the time-out this skips end and does not
		// fire desktopClosed again.
		if (!windows.isEmpty()) {
			end();
		}
	}

	/**
	 * Opens the desktop window for the signed-on user and closes the splash.
	 */
	public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
		mainRuntime = runtime;
		// The title is built on the calling thread. If there is no signed-on user, the name is
		// empty and the title ends after "in use by: ".
		final String title = TITLE + " in use by: " + getUserName();
		Runnable open = new Runnable() {
			public void run() {
				fireDesktopOpening();
				IDesktopWindow window = openWindow(title);
				startInactivityListener(window);
			}
		};
		try {
			// invokeAndWait throws when called from the event thread itself, so in that case the
			// opening runs directly.
			if (SwingUtilities.isEventDispatchThread()) {
				open.run();
			} else {
				// Waiting keeps the splash up until the window is visible.
				SwingUtilities.invokeAndWait(open);
			}
		} catch (Exception e) {
			// A failure while opening is logged as fatal, yet the splash below still closes.
			this.runtime.getLogger(Prism.class).fatal("cannot open the desktop", e);
		}
		if (splash != null) {
			splash.close();
		}
	}

	/**
	 * LAST,FIRST of the signed-on user.
	 */
	private String getUserName() {
		try {
			IUserInfo user = ((ISecurity) runtime.getPluginInstance(ISecurity.PLUGIN_ID)).getUserInfo();
			// Last name, a comma, then first name, with no space between them.
			return user.getLastName() + "," + user.getFirstName();
		} catch (Exception e) {
			runtime.getLogger(Prism.class).error("no signed-on user", e);
			return "";
		}
	}

	/**
	 * Asks the contributed time-out reader for the user's time-out; the inactivity listener starts
	 * when it has answered.
	 */
	private void startInactivityListener(final IDesktopWindow window) {
		IConfigurationElement[] readers = runtime.getPluginRegistry().getConfigurationElementsFor(TIMEOUT_EXTENSION_POINT_ID);
		try {
			// Only the first contribution counts. The reader answers later through the listener,
			// so the inactivity listener starts then and not here.
			if (readers.length > 0) {
				((ITimeoutReader) readers[0].createExecutableExtension(CLASS_ATTRIBUTE)).readTimeout(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						startInactivityListener(window, (String) e.getNewValue());
					}
				});
				// Returning leaves the start to the reader's callback. If creating the reader or
				// readTimeout throws, control falls through to the default below.
				return;
			}
		} catch (Exception e) {
			getLogger().error("the time-out cannot be read", e);
		}
		// Reached when no reader is contributed or when asking it failed; null selects TIMEOUT.
		startInactivityListener(window, null);
	}

	/**
	 * Starts the inactivity listener with the time-out in minutes (TIMEOUT seconds for no number),
	 * unless the window has been closed meanwhile.
	 */
	private void startInactivityListener(IDesktopWindow window, String minutes) {
		// If end has already run, a listener started now would be added to the toolkit and never
		// removed.
		if (!windows.contains(window)) {
			return;
		}
		int timeout = TIMEOUT;
		try {
			// Converts minutes to seconds, so "15" gives 900. A null or non-numeric value throws
			// NumberFormatException and leaves 1200.
			timeout = Integer.parseInt(minutes) * 60;
		} catch (NumberFormatException e) {
			// no value: the default
		}
		// When the time-out fires, the action ends the session without asking any listener, unlike
		// close.
		inactivity = new InactivityListener(window.getFrame(), timeout, WARNING, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runtime.getLogger(Prism.class).info("no input for a while: the session ends");
				end();
				endRuntime();
			}
		});
		// Registering with the toolkit catches key and mouse events from every window, not only
		// from this frame.
		Toolkit.getDefaultToolkit().addAWTEventListener(inactivity, AWTEvent.KEY_EVENT_MASK
			| AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	}

	public IRuntimeContext getRuntime() {
		return runtime;
	}

	public void addDesktopListener(IDesktopListener l) {
		listeners.add(IDesktopListener.class, l);
	}

	public void removeDesktopListener(IDesktopListener l) {
		listeners.remove(IDesktopListener.class, l);
	}

	public IVisualComponentRegistry getVisualComponentRegistry() {
		return components;
	}

	public IActionRegistry getActionRegistry() {
		return actions;
	}

	public IPerspectiveRegistry getPerspectiveRegistry() {
		return perspectives;
	}

	public IVisualComponentEventSource getVisualComponentEventSource() {
		return componentEvents;
	}

	public IPerspectiveEventSource getPerspectiveEventSource() {
		return perspectiveEvents;
	}

	public void addWindowListener(IDesktopWindowListener l) {
		listeners.add(IDesktopWindowListener.class, l);
	}

	public void removeWindowListener(IDesktopWindowListener l) {
		listeners.remove(IDesktopWindowListener.class, l);
	}

	public IDesktopWindow getActiveWindow() {
		return activeWindow;
	}

	public IDesktopWindow[] getWindows() {
		// Returns a copy, so callers can iterate while windows are disposed; end depends on this.
		return (IDesktopWindow[]) windows.toArray(new IDesktopWindow[windows.size()]);
	}

	/**
	 * Opens a window with that title.
	 */
	public IDesktopWindow openWindow(String name) {
		final DesktopWindow window = new DesktopWindow(this, name);
		// Listeners hear OPENING before the window is listed, so getWindows does not yet include
		// it.
		fireWindowEvent(OPENING, window);
		windows.add(window);
		window.addPerspectiveListener(perspectiveEvents);
		window.getVisualComponentEventSource().addVisualComponentListener(componentEvents);
		window.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				// Follows Swing activation, so getActiveWindow tracks the focused window when
				// there are several.
				activeWindow = window;
				fireWindowEvent(ACTIVATED, window);
			}

			public void windowDeactivated(WindowEvent e) {
				fireWindowEvent(DEACTIVATED, window);
			}
		});
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Four fifths of the screen: a 1920 by 1080 screen gives a 1536 by 864 window.
		window.setSize(screen.width * 4 / 5, screen.height * 4 / 5);
		window.setLocationRelativeTo(null);
		// Set here as well, so the window counts as active at once, before Swing reports its
		// activation.
		activeWindow = window;
		window.setVisible(true);
		fireWindowEvent(OPENED, window);
		return window;
	}

	/**
	 * Closes one window; closing the last one closes the desktop.
	 */
	public void closeWindow(DesktopWindow window) {
		// With one window left, or none, closing it closes the whole desktop, which also asks the
		// desktop listeners.
		if (windows.size() <= 1) {
			close();
			return;
		}
		try {
			// A DesktopWindowCloseVetoException from a listener keeps this window open; the other
			// windows stay open either way.
			fireWindowClosing(window);
		} catch (DesktopWindowCloseVetoException e) {
			getLogger().info("window stays open: " + e.getMessage());
			return;
		}
		disposeWindow(window);
	}

	/**
	 * Asks the desktop listeners and the window listeners; unless one vetoes, closes every window
	 * and ends the program.
	 */
	public void close() {
		DesktopEvent event = new DesktopEvent(this);
		IDesktopListener[] l = (IDesktopListener[]) listeners.getListeners(IDesktopListener.class);
		try {
			// Desktop listeners are asked first, and a veto from one stops before any window
			// listener hears of the closing.
			for (int i = 0; i < l.length; i++) {
				l[i].desktopClosing(event);
			}
			// Every window is asked before any is disposed, so a single veto leaves all windows
			// open.
			for (int i = 0; i < windows.size(); i++) {
				fireWindowClosing((IDesktopWindow) windows.get(i));
			}
		} catch (DesktopCloseVetoException e) {
			getLogger().info("desktop stays open: " + e.getMessage());
			return;
		} catch (DesktopWindowCloseVetoException e) {
			getLogger().info("desktop stays open: " + e.getMessage());
			return;
		}
		// end fires desktopClosed after the windows are disposed, and endRuntime then stops the
		// runtime.
		end();
		endRuntime();
	}

	/**
	 * Closes every window without asking and tells the desktop listeners.
	 */
	private void end() {
		// The toolkit listener is removed first, so input during disposal no longer reaches it.
		if (inactivity != null) {
			Toolkit.getDefaultToolkit().removeAWTEventListener(inactivity);
			inactivity.stop();
			inactivity = null;
		}
		// Iterates over a copy, because disposeWindow removes each window from the list.
		IDesktopWindow[] open = getWindows();
		for (int i = 0; i < open.length; i++) {
			disposeWindow((DesktopWindow) open[i]);
		}
		DesktopEvent event = new DesktopEvent(this);
		IDesktopListener[] l = (IDesktopListener[]) listeners.getListeners(IDesktopListener.class);
		for (int i = 0; i < l.length; i++) {
			l[i].desktopClosed(event);
		}
	}

	/**
	 * Ends the program the desktop was run in.
	 */
	private void endRuntime() {
		if (mainRuntime != null) {
			// The field is cleared before shutdown, so a repeated call does nothing.
			IRuntime ending = mainRuntime;
			mainRuntime = null;
			ending.shutdown();
		}
	}

	private void disposeWindow(DesktopWindow window) {
		// Perspectives close before the frame is disposed, and the window leaves the list after
		// that.
		window.closePerspectives();
		window.dispose();
		windows.remove(window);
		if (activeWindow == window) {
			// The most recently opened remaining window becomes active; if none is left, this
			// gives null.
			activeWindow = windows.isEmpty() ? null : (IDesktopWindow) windows.get(windows.size() - 1);
		}
		// CLOSED fires after the active window has been updated, so listeners already see the new
		// one.
		fireWindowEvent(CLOSED, window);
	}

	private ILogger getLogger() {
		return runtime.getLogger(Prism.class);
	}

	private void fireDesktopOpening() {
		DesktopEvent event = new DesktopEvent(this);
		IDesktopListener[] l = (IDesktopListener[]) listeners.getListeners(IDesktopListener.class);
		for (int i = 0; i < l.length; i++) {
			l[i].desktopOpening(event);
		}
	}

	/**
	 * Event kinds for fireWindowEvent. Closing is fired separately because it is the only one that
	 * can veto.
	 */
	private static final int OPENING = 0;
	private static final int OPENED = 1;
	private static final int ACTIVATED = 2;
	private static final int DEACTIVATED = 3;
	private static final int CLOSED = 4;

	private void fireWindowEvent(int type, IDesktopWindow window) {
		DesktopWindowEvent event = new DesktopWindowEvent(window);
		IDesktopWindowListener[] l = (IDesktopWindowListener[]) listeners.getListeners(IDesktopWindowListener.class);
		for (int i = 0; i < l.length; i++) {
			switch (type) {
			case OPENING:
				l[i].windowOpening(event);
				break;
			case OPENED:
				l[i].windowOpened(event);
				break;
			case ACTIVATED:
				l[i].windowActivated(event);
				break;
			case DEACTIVATED:
				l[i].windowDeactivated(event);
				break;
			// Any type not matched above calls windowClosed; among the callers here, only CLOSED
			// reaches this case.
			default:
				l[i].windowClosed(event);
			}
		}
	}

	private void fireWindowClosing(IDesktopWindow window) throws DesktopWindowCloseVetoException {
		DesktopWindowEvent event = new DesktopWindowEvent(window);
		IDesktopWindowListener[] l = (IDesktopWindowListener[]) listeners.getListeners(IDesktopWindowListener.class);
		// A veto from any listener propagates at once, so later listeners are not asked.
		for (int i = 0; i < l.length; i++) {
			l[i].windowClosing(event);
		}
	}
}
