package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.ui.Swing;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.itemtype.AbstractDashboardPatient;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.internal.TaskEditorPlugin;

import java.awt.Window;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;

import junit.framework.TestCase;

/**
 * The clinician dashboard: the table shows the patients of the list picked (a saved list, the
 * dynamic list) with their item counts, a selected cell shows its items' page, Refresh loads
 * the patients again; an item links to a new task, the Action menu shows the patient's tasks.
 */
public class ClinicianDashboardTest extends TestCase
{
	/** the plugins of the task pages */
	private static final String[] TASKS = {"gov.va.med.hds.task", "gov.va.med.hds.util.m"};

	private DashboardFixture dashboard;

	protected void tearDown() throws Exception
	{
		if (null != dashboard) {
			dashboard.close();
		}
	}

	public void testPickListShowCountsDetailAndRefresh() throws Exception
	{
		PatientList ward = PatientList.getPatientList("Patients: Ward 2", new ArrayList(Arrays.asList(new String[] {"w:2:"})));
		dashboard = new DashboardFixture(Arrays.asList(new Object[] {ward}));

		// the saved list comes first: the patients of ward 2
		assertEquals(1, dashboard.getModel().getRowCount());
		assertEquals("ZZTEST,CHARLIE C", dashboard.getTable().getValueAt(dashboard.row("102"), 0));
		assertEquals("0003", dashboard.getTable().getValueAt(dashboard.row("102"), 1));
		assertEquals(1, dashboard.count("102", "dashboard.signable"));
		assertEquals(0, dashboard.count("102", "dashboard.txorder"));

		// the dynamic list: the user's patients that have open items
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((javax.swing.JComboBox) ((gov.va.med.hds.cd.spectrum.EditableTableHeader) dashboard.getTable()
					.getTableHeader()).getHeaderEditor(0)).setSelectedItem(PatientList.getPatientList("Patients: Dynamic", null));
			}
		});
		DashboardFixture.waitForEvents();
		assertEquals(2, dashboard.getModel().getRowCount());
		assertEquals(-1, dashboard.row("102"));
		int events = dashboard.count("100", "dashboard.events");
		assertTrue(events > 0);

		dashboard.select("100", "dashboard.vitals");
		String page = dashboard.getDetailPage().getText();
		assertTrue(page, page.indexOf("Blood pressure") >= 0);
		assertTrue(page, page.indexOf("150/95") >= 0);
		// its hidden part (deferredsrc='blank.html') is loaded once: once it is, no thread (each
		// deferred load starts a 'DHTML deferred' one) starts in the 500 ms that the page shows
		Swing.waitFor("the deferred part loaded", new Swing.Condition() {
			public boolean holds() {
				return deferredLoads() == 0;
			}
		});
		long started = ManagementFactory.getThreadMXBean().getTotalStartedThreadCount();
		Thread.sleep(500);
		long loads = ManagementFactory.getThreadMXBean().getTotalStartedThreadCount() - started;
		dashboard.select("100", "dashboard.events");
		assertEquals(0, loads);
		// the patient's name shows the patient line, then the same cell its page again
		page = dashboard.getDetailPage().getText();
		dashboard.select("100", 0);
		assertTrue(dashboard.getDetailPage().getText().indexOf("ZZTEST,ALPHA A") >= 0);
		dashboard.select("100", "dashboard.events");
		assertEquals(page, dashboard.getDetailPage().getText());

		AbstractDashboardPatient before = dashboard.getModel().getPatient(dashboard.row("100"));
		dashboard.runAction("dashboard.clinician.refresh");
		assertNotSame(before, dashboard.getModel().getPatient(dashboard.row("100")));
		assertEquals(events, dashboard.count("100", "dashboard.events"));
	}

	public void testLinkToNewTask() throws Exception
	{
		dashboard = new DashboardFixture(new ArrayList(), TASKS, DashboardFixture.class.getResourceAsStream("settings.xml"));
		dashboard.select("101", "dashboard.vitals");
		click(dashboard.getDetailPage(), "/task/Link?");
		// the patient has no open task: the new task's form shows at once, the item below it
		final DHTMLPane form = (DHTMLPane) Swing.find(dialog("Link"), DHTMLPane.class, null);
		Swing.waitFor("the item under the new task", new Swing.Condition() {
			public boolean holds() throws BadLocationException {
				return form.getDocument().getText(0, form.getDocument().getLength()).indexOf("98.6") >= 0;
			}
		});
		Swing.onEventThread(new Runnable() {
			public void run() {
				((JTextField) Swing.find(form, JTextField.class, null)).setText("Dressing supplies");
				((JComboBox) Swing.find(form, JComboBox.class, null)).setSelectedIndex(2);
				((AbstractButton) Swing.find(form, AbstractButton.class, "Save")).doClick();
			}
		});
		final ITaskDAO dao = ((TaskEditorPlugin) dashboard.runtime.getPluginInstance("gov.va.med.hds.task")).getTaskDAO();
		Swing.waitFor("the new task", new Swing.Condition() {
			public boolean holds() throws Exception {
				return dao.getTasksForPatient("101").size() == 1;
			}
		});
		ITask task = (ITask) dao.getTasksForPatient("101").get(0);
		assertEquals("Dressing supplies", task.getSubject());
		assertEquals("High", task.getPriority());
		List items = task.getLinkedItems();
		assertEquals(1, items.size());
		assertEquals("VIT:411", ((ILinkedItem) items.get(0)).getItemID());
	}

	public void testTasksOfTheSelectedPatient() throws Exception
	{
		dashboard = new DashboardFixture(new ArrayList(), TASKS, DashboardFixture.class.getResourceAsStream("settings.xml"));
		dashboard.select("100", "dashboard.events");
		final JMenuItem item = (JMenuItem) Swing.find(dashboard.window.getFrame().getJMenuBar(), JMenuItem.class,
			"Show Tasks...");
		SwingUtilities.invokeLater(new Runnable() { // the window is modal
			public void run() {
				item.doClick();
			}
		});
		final JDialog tasks = dialog("Tasks");
		final DHTMLPane list = (DHTMLPane) Swing.find(tasks, DHTMLPane.class, null);
		// the stand-in's open tasks of the patient, each with its linked item, whichever loads first
		Swing.waitFor("the open tasks", new Swing.Condition() {
			public boolean holds() throws BadLocationException {
				String text = list.getDocument().getText(0, list.getDocument().getLength());
				return text.indexOf("Recheck blood pressure") >= 0 && text.indexOf("Review diet with the patient") >= 0
					&& text.indexOf("150/95") >= 0 && text.indexOf("Potassium 5.9") >= 0;
			}
		});

		// Complete (the first task's box), then Edit Task and Delete, confirmed
		final ITaskDAO dao = ((TaskEditorPlugin) dashboard.runtime.getPluginInstance("gov.va.med.hds.task")).getTaskDAO();
		Swing.onEventThread(new Runnable() {
			public void run() {
				((AbstractButton) Swing.find(list, AbstractButton.class, "Complete")).doClick();
			}
		});
		assertNotNull(dao.getTask("1").getCompletionDate());
		click(list, "editTaskID=1&");
		final AbstractButton delete = (AbstractButton) Swing.find(dialog("Edit Task"), AbstractButton.class, "Delete");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				delete.doClick();
			}
		});
		final AbstractButton ok = (AbstractButton) Swing.find(dialog("Delete Task?"), AbstractButton.class, "OK");
		Swing.onEventThread(new Runnable() {
			public void run() {
				ok.doClick();
			}
		});
		Swing.waitFor("the task gone from the list", new Swing.Condition() {
			public boolean holds() throws BadLocationException {
				return list.getDocument().getText(0, list.getDocument().getLength()).indexOf("Recheck blood pressure") < 0;
			}
		});
		assertNotNull(dao.getTask("1").getDeletionDate());
		Swing.onEventThread(new Runnable() {
			public void run() {
				tasks.dispose();
			}
		});
	}

	/**
	 * @return how many deferred contents are loading now
	 */
	private static int deferredLoads()
	{
		int loads = 0;
		for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
			if (((Thread) i.next()).getName().startsWith("DHTML deferred")) {
				loads++;
			}
		}
		return loads;
	}

	/**
	 * Follows the page's link whose href holds the text, as a click does: later, as the window it
	 * opens is modal.
	 */
	private static void click(final DHTMLPane page, final String href) throws Exception
	{
		Swing.onEventThread(new Runnable() {
			public void run() {
				ElementIterator i = new ElementIterator(page.getDocument());
				for (Element e = i.first(); null != e; e = i.next()) {
					AttributeSet a = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
					String target = (null == a) ? null : (String) a.getAttribute(HTML.Attribute.HREF);
					if (null != target && target.indexOf(href) >= 0) {
						final HyperlinkEvent click = new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, null, target, e);
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								page.fireHyperlinkUpdate(click);
							}
						});
						return;
					}
				}
				fail("no link " + href);
			}
		});
	}

	/**
	 * @return the showing dialog whose title starts with the text, once it shows
	 */
	private static JDialog dialog(final String title) throws Exception
	{
		final JDialog[] dialog = new JDialog[1];
		Swing.waitFor(title, new Swing.Condition() {
			public boolean holds() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					if (windows[i] instanceof JDialog && windows[i].isShowing()
						&& ((JDialog) windows[i]).getTitle().startsWith(title)) {
						dialog[0] = (JDialog) windows[i];
						return true;
					}
				}
				return false;
			}
		});
		return dialog[0];
	}
}
