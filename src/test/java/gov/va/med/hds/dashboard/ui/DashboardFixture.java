package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.Prism;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.PatientListSources;
import gov.va.med.hds.dashboard.PatientLists;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Runs the desktop with the dashboard plugins from their manifests, signed on to the M server
 * stand-in as SAMPLE,PAT (DUZ 1001), in a window showing the clinician dashboard. The plugins
 * the dashboard requires that a test does not read (CCOW, sign list, tasks, query tool) are
 * descriptors without classes.
 */
public class DashboardFixture
{
	public TestRuntime runtime;
	public Prism desktop;
	public IDesktopWindow window;
	public PatientListComponent patientList;
	public DetailPaneComponent detailPane;

	public DashboardFixture(List savedLists) throws Exception
	{
		this(savedLists, new String[0], DashboardFixture.class.getResourceAsStream("settings.xml"));
	}

	/**
	 * @param savedLists the patient lists saved before (PatientList)
	 * @param manifests the ids of more plugins to read from their manifests
	 * @param settings the settings
	 */
	public DashboardFixture(List savedLists, String[] manifests, InputStream settings) throws Exception
	{
		runtime = new TestRuntime();
		String[] ids = {"gov.va.med.hds.cd.mum", "gov.va.med.hds.util", "gov.va.med.hds.cd.daoregistry",
			"gov.va.med.hds.cd.url", "gov.va.med.hds.cd.security", "gov.va.med.hds.cd.m", "mserver", "org.dom4j",
			"gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum", "gov.va.med.hds.cd.prism",
			"gov.va.med.hds.clinicaldata", "gov.va.med.hds.dashboard.items", "gov.va.med.hds.dashboard",
			"gov.va.med.hds.dashboard.clinician"};
		List all = new ArrayList(Arrays.asList(ids));
		all.addAll(Arrays.asList(manifests));
		String[] absent = {"gov.va.med.hds.cd.ccow", "gov.va.med.hds.signature", "gov.va.med.hds.task",
			"gov.va.med.hds.querytool", "gov.va.med.hds.querytool.ui"};
		StringBuffer more = new StringBuffer();
		for (int i = 0; i < absent.length; i++) {
			if (!all.contains(absent[i])) {
				more.append("<plugin id='" + absent[i] + "' name='" + absent[i] + "' version='1.0.0'/>");
			}
		}
		runtime.readPluginDescriptors(Manifests.registry((String[]) all.toArray(new String[all.size()]),
			more.toString()));
		runtime.readSettings(settings);
		((ISecurity) runtime.getPluginInstance(ISecurity.PLUGIN_ID)).login();
		runtime.getPluginInstance("gov.va.med.hds.cd.url");
		new PatientListSources(runtime).writeConfiguration(savedLists);
		PatientLists.lists.clear();
		// the patient list editor is made once per program: forget the one of an earlier test
		java.lang.reflect.Field editor = DashboardPatientListEditor.class.getDeclaredField("instance");
		editor.setAccessible(true);
		editor.set(null, null);
		forgetTaskPlugin();
		desktop = (Prism) runtime.getPluginInstance("gov.va.med.hds.cd.prism");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window = desktop.openWindow("Dashboard test");
				window.setActivePerspective("clinicianDashboard");
			}
		});
		IVisualComponentReference[] components = window.getActivePerspective().getVisualComponents();
		for (int i = 0; i < components.length; i++) {
			IVisualComponent component = components[i].getVisualComponent();
			if (component instanceof PatientListComponent) {
				patientList = (PatientListComponent) component;
			} else if (component instanceof DetailPaneComponent) {
				detailPane = (DetailPaneComponent) component;
			}
		}
		waitForEvents();
	}

	public DashboardPatientList getTable()
	{
		return (DashboardPatientList) ((JScrollPane) patientList.getComponent()).getViewport().getView();
	}

	/**
	 * @return the pane of the detail pane
	 */
	public DHTMLPane getDetailPage()
	{
		return (DHTMLPane) ((JScrollPane) detailPane.getComponent()).getViewport().getView();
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
	public void select(String patientId, String entryId) throws Exception
	{
		select(patientId, column(entryId));
	}

	/**
	 * Selects the patient's cell of the table column (0: the name) as the user's click does.
	 */
	public void select(final String patientId, final int column) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				getTable().changeSelection(row(patientId), column, false, false);
			}
		});
		waitForEvents();
	}

	/**
	 * Runs an action of the window (as its menu item does).
	 */
	public void runAction(final String actionId) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.getActionMap().get(actionId).actionPerformed(
					new java.awt.event.ActionEvent(window.getFrame(), 0, actionId));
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
				desktop.close();
			}
		});
		((ISecurity) runtime.getPluginInstance(ISecurity.PLUGIN_ID)).logout();
		runtime.shutdown();
		forgetTaskPlugin();
	}

	/**
	 * The task pages keep the task plugin of the first program that shows one: forget it, so that
	 * each test's program (and a later test's) shows its own.
	 */
	private static void forgetTaskPlugin() throws Exception
	{
		String[] pages = {"Display", "Edit", "Link"};
		for (int i = 0; i < pages.length; i++) {
			java.lang.reflect.Field plugin = Class.forName("gov.va.med.hds.task.ui." + pages[i]).getDeclaredField("taskPlugin");
			plugin.setAccessible(true);
			plugin.set(null, null);
		}
	}
}
