package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.PatientListSources;
import gov.va.med.hds.dashboard.PatientLists;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import mserver.DashboardProcedures;

/**
 * Runs the dashboard plugins from their manifests in a test runtime, with two test plugins in
 * place of parts that are not there yet: the desktop (one window showing the clinician
 * dashboard's visual components, made from the manifest) and the M client (calls go to the M
 * server stand-in's dashboard procedures, as user DUZ 1001).
 */
public class DashboardFixture
{
	public static final String DUZ = "1001";

	public TestRuntime runtime;
	public PatientListComponent patientList;
	public DetailPaneComponent detailPane;
	public JFrame frame;

	private static Desktop desktop;

	/**
	 * Starts the runtime and opens the clinician dashboard perspective.
	 * @param savedLists the patient lists saved before (PatientList)
	 * @param plugins more plugin descriptors for the registry
	 */
	public DashboardFixture(List savedLists, String plugins) throws Exception
	{
		runtime = new TestRuntime();
		runtime.readPluginDescriptors(Manifests.registry(new String[] {"gov.va.med.hds.cd.mum",
			"gov.va.med.hds.util", "gov.va.med.hds.cd.daoregistry", "gov.va.med.hds.cd.url",
			"gov.va.med.hds.cd.security", "gov.va.med.hds.cd.security.test", "gov.va.med.hds.clinicaldata", "gov.va.med.hds.dashboard.items",
			"gov.va.med.hds.dashboard", "gov.va.med.hds.dashboard.clinician"},
			plugin("gov.va.med.hds.cd.prism", Desktop.class) + plugin("gov.va.med.hds.cd.m", Mumps.class)
			+ plugin("gov.va.med.hds.cd.spectrum", null) + plugin("gov.va.med.hds.signature", null)
			+ plugin("gov.va.med.hds.task", null) + plugin("gov.va.med.hds.querytool", null)
			+ plugin("gov.va.med.hds.querytool.ui", null)
			+ (plugins.indexOf("'gov.va.med.hds.cd.ccow'") < 0 ? plugin("gov.va.med.hds.cd.ccow", null) : "")
			+ plugins));
		runtime.getPluginInstance("gov.va.med.hds.cd.url");
		((ISecurity) runtime.getPluginInstance(ISecurity.PLUGIN_ID)).login();
		new PatientListSources(runtime).writeConfiguration(savedLists);
		PatientLists.lists.clear();
		// the patient list editor is made once per program: forget the one of an earlier test
		java.lang.reflect.Field editor = DashboardPatientListEditor.class.getDeclaredField("instance");
		editor.setAccessible(true);
		editor.set(null, null);
		desktop = (Desktop) runtime.getPluginInstance("gov.va.med.hds.cd.prism");
		// the desktop makes the perspective's visual components from their extensions
		IConfigurationElement[] components = runtime.getPluginRegistry()
			.getConfigurationElementsFor("gov.va.med.hds.cd.prism.visualComponent");
		for (int i = 0; i < components.length; i++) {
			String id = components[i].getAttribute("id");
			IVisualComponent component = (IVisualComponent) components[i].createExecutableExtension("class",
				proxy(IVisualComponentDescriptor.class, new Object[] {"getId", id}));
			desktop.components.add(proxy(IVisualComponentReference.class, new Object[] {
				"getDescriptor", proxy(IVisualComponentDescriptor.class, new Object[] {"getId", id}),
				"getVisualComponent", component}));
			if (component instanceof PatientListComponent) {
				patientList = (PatientListComponent) component;
			} else if (component instanceof DetailPaneComponent) {
				detailPane = (DetailPaneComponent) component;
			}
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JFrame("Clinician Dashboard");
				frame.getContentPane().add(new JSplitPane(JSplitPane.VERTICAL_SPLIT,
					patientList.getComponent(), detailPane.getComponent()));
				frame.setSize(800, 600);
				frame.setVisible(true);
			}
		});
		waitForEvents();
	}

	public DashboardPatientList getTable()
	{
		return patientList.getTable();
	}

	public DashboardPatientTableModel getModel()
	{
		return (DashboardPatientTableModel) getTable().getInternalModel();
	}

	/**
	 * @return the table row of the patient, or -1
	 */
	public int row(String patientId)
	{
		for (int i = 0; i < getModel().getRowCount(); i++) {
			if (patientId.equals(getModel().getPatient(i).getPatientId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the table column of the entry, or -1
	 */
	public int column(String entryId)
	{
		for (int i = 0; i < getModel().getColumnCount(); i++) {
			if (entryId.equals(getModel().getEntry(i).getID())) {
				return i + DashboardPatientList.NUM_WRAPPER_COLS;
			}
		}
		return -1;
	}

	/**
	 * @return the count of the patient's items of the entry
	 */
	public int count(String patientId, String entryId)
	{
		return ((Integer) getTable().getValueAt(row(patientId), column(entryId))).intValue();
	}

	/**
	 * Selects a cell as the user's click does and waits for the detail page.
	 */
	public void select(final String patientId, final String entryId) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				getTable().changeSelection(row(patientId), column(entryId), false, false);
			}
		});
		waitForEvents();
	}

	/**
	 * Runs the action of the clinician dashboard's action extension as the desktop does.
	 */
	public void runAction(String actionId) throws Exception
	{
		IConfigurationElement[] actions = runtime.getPluginRegistry()
			.getConfigurationElementsFor("gov.va.med.hds.cd.prism.action");
		for (int i = 0; i < actions.length; i++) {
			if (actionId.equals(actions[i].getAttribute("id"))) {
				final javax.swing.Action action = (javax.swing.Action) actions[i].createExecutableExtension("class");
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						action.actionPerformed(new java.awt.event.ActionEvent(frame, 0, "action"));
					}
				});
				waitForEvents();
				return;
			}
		}
		throw new IllegalArgumentException(actionId);
	}

	/**
	 * Tells the dashboard its perspective was activated, as the desktop does.
	 */
	public void activatePerspective() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < desktop.perspectiveListeners.size(); i++) {
					((IPerspectiveListener) desktop.perspectiveListeners.get(i)).perspectiveActivated(
						new PerspectiveEvent(desktop, desktop.perspective, desktop.window));
				}
			}
		});
		waitForEvents();
	}

	public static void waitForEvents() throws Exception
	{
		for (int i = 0; i < 4; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
		runtime.shutdown();
	}

	private static String plugin(String id, Class c)
	{
		return "<plugin id='" + id + "' name='" + id + "' version='1.0.0'"
			+ (null == c ? "" : " class='" + c.getName() + "'") + "/>";
	}

	/**
	 * @param answers method name, answer, method name, answer ...
	 * @return an object of the interface that gives the answers (null for other methods)
	 */
	static Object proxy(Class type, final Object[] answers)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				for (int i = 0; i < answers.length; i += 2) {
					if (method.getName().equals(answers[i])) {
						return answers[i + 1];
					}
				}
				if (method.getName().equals("hashCode")) {
					return new Integer(System.identityHashCode(proxy));
				}
				if (method.getName().equals("equals")) {
					return Boolean.valueOf(proxy == args[0]);
				}
				return null;
			}
		});
	}

	/**
	 * The desktop plugin of the test: one window whose active perspective is the clinician
	 * dashboard with the visual components the fixture made.
	 */
	public static class Desktop implements IPlugin, IDesktop
	{
		IRuntimeContext runtime;
		List components = new ArrayList();
		List perspectiveListeners = new ArrayList();
		List desktopListeners = new ArrayList();
		IPerspectiveReference perspective;
		IDesktopWindow window;

		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
		{
			this.runtime = runtime;
			perspective = (IPerspectiveReference) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {IPerspectiveReference.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getVisualComponents")) {
							return components.toArray(new IVisualComponentReference[components.size()]);
						}
						return method.getName().equals("getDescriptor")
							? proxy(IPerspectiveDescriptor.class, new Object[] {"getId", "clinicianDashboard"}) : null;
					}
				});
			window = (IDesktopWindow) proxy(IDesktopWindow.class, new Object[] {"getActivePerspective", perspective,
				"getDesktop", this});
		}

		public void shutdown() throws Exception
		{
		}

		public IRuntimeContext getRuntime()
		{
			return runtime;
		}

		public void addDesktopListener(IDesktopListener l)
		{
			desktopListeners.add(l);
		}

		public void removeDesktopListener(IDesktopListener l)
		{
			desktopListeners.remove(l);
		}

		public IVisualComponentRegistry getVisualComponentRegistry()
		{
			return null;
		}

		public IActionRegistry getActionRegistry()
		{
			return null;
		}

		public IPerspectiveRegistry getPerspectiveRegistry()
		{
			return null;
		}

		public IVisualComponentEventSource getVisualComponentEventSource()
		{
			return null;
		}

		public IPerspectiveEventSource getPerspectiveEventSource()
		{
			return new IPerspectiveEventSource() {
				public void addPerspectiveListener(IPerspectiveListener l) {
					perspectiveListeners.add(l);
				}

				public void removePerspectiveListener(IPerspectiveListener l) {
					perspectiveListeners.remove(l);
				}
			};
		}

		public void addWindowListener(IDesktopWindowListener l)
		{
		}

		public void removeWindowListener(IDesktopWindowListener l)
		{
		}

		public IDesktopWindow getActiveWindow()
		{
			return window;
		}

		public IDesktopWindow[] getWindows()
		{
			return new IDesktopWindow[] {window};
		}

		public IDesktopWindow openWindow(String name)
		{
			return window;
		}

		public void close()
		{
		}
	}

	/**
	 * The M client plugin of the test: each call goes to the stand-in's dashboard procedures.
	 */
	public static class Mumps implements IPlugin, IMumpsFactory
	{
		public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception
		{
		}

		public void shutdown() throws Exception
		{
		}

		public IMumps create(IPluginDescriptor callerPlugin)
		{
			return (IMumps) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {IMumps.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
						if (method.getName().equals("encrypt")) {
							return args[0];
						}
						return new DashboardProcedures().call((String) args[0], (List) args[1], DUZ);
					}
				});
		}

		public String getServerName()
		{
			return "localhost";
		}

		public int getServerPort()
		{
			return 0;
		}
	}
}
