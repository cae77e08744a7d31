/*
 * Exercises the task pages by reading cdtp URLs whose query strings act as form submissions, then
 * checking the results through the task DAO taken from the task plugin. setUp registers an inline
 * plugin declaring a linkable item type Note, logs in silently and opens the session scope. The
 * test creates a task, links a note to it and to a new task, edits, completes and deletes;
 * deletion goes through Edit.confirmDelete, with a background thread pressing the confirmation
 * dialog's button.
 */
package gov.va.med.hds.task.ui;

import gov.va.med.hds.cd.config.ui.Swing;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.spectrum.dhtml.scriptlet.IScriptletEvent;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.internal.TaskEditorPlugin;
import gov.va.med.hds.util.io.StreamUtilities;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;

/**
 * The tasks of a patient through the task pages (cdtp:///gov/va/med/hds/task/...), kept by the
 * M server stand-in, signed on as DUZ 1002.
 */
public class TasksTest extends RuntimeTestCase {
	/**
	 * page() appends a page name and query to this base.
	 */
	private static final String PAGES = "cdtp:///gov/va/med/hds/task/";

	private ISecurity security;
	private ITaskDAO dao;

	public TasksTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// The inline plugin makes IDs matching TIU:.* linkable as type Note, with {0} in the URL
		// format replaced by the item ID; the tests send TIU:9 URL-encoded as TIU%3A9.
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.task", "gov.va.med.hds.cd.m",
			"mserver", "org.dom4j", ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.daoregistry",
			"gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.url", "gov.va.med.hds.cd.spectrum",
			"gov.va.med.hds.util", "gov.va.med.hds.util.m", "gov.va.med.hds.cd.mum", "gov.va.med.hds.cd.ccow",
			"com.sentillion.sdkweb.webcontextor", "ccowserver" },
			"<plugin id='test.notes' name='Notes' version='1.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.task' version='1.0.0'/></prerequisites>"
			+ "<extensions><extension extends='gov.va.med.hds.task.linkableItem'>"
			+ "<item typeName='Note' urlFormat='cdtp:///test/Note?id={0}'><idRegexp value='TIU:.*'/></item>"
			+ "</extension></extensions></plugin>"));
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='DOCTOR1' verifyCode='DOCTOR1!!'/></mumps></settings>").getBytes()));
		security = (ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID);
		security.login();
		// the desktop opens the session scope, where the task plugin tells of task changes
		((IWorkspace) getRuntime().getPluginInstance("gov.va.med.hds.cd.workspace")).addScope("session");
		// The same DAO the pages write through, so the test reads what they saved.
		dao = ((TaskEditorPlugin) getRuntime().getPluginInstance("gov.va.med.hds.task")).getTaskDAO();
	}

	public void testTasksOfAPatient() throws Exception {
		// Save=1 with no taskID creates a new task for patient 76.
		assertTrue(page("Edit?Save=1&patientID=76&subject=Dress+the+wound&priority=High&due=20261224")
			.indexOf("Task saved.") >= 0);
		List open = dao.getTasksForPatient("76");
		assertEquals(1, open.size());
		ITask task = (ITask) open.get(0);
		String id = task.getID().toString();
		assertEquals("Dress the wound", task.getSubject());
		assertEquals("High", task.getPriority());
		assertEquals("20261224", new SimpleDateFormat("yyyyMMdd").format(task.getDueDate()));
		// The creator is the user signed on in setUp, DUZ 1002.
		assertTrue(task.creatingUserMatches("1002"));

		// link a note: to the existing task, and to a new one
		String link = page("Link?linkedItemType=Note&linkedItemID=TIU%3A9&patientID=76");
		// The link page offers a new task and lists the existing one by subject.
		assertTrue(link.indexOf("Link to new task") >= 0 && link.indexOf("Dress the wound") >= 0);
		// linkOnly with a taskID attaches the note to that task without resending its other
		// fields.
		page("Edit?Save&linkOnly&patientID=76&linkedItemType=Note&linkedItemID=TIU%3A9&taskID=" + id);
		ILinkedItem linked = (ILinkedItem) dao.getTask(id).getLinkedItems().get(0);
		assertEquals("TIU:9", linked.getItemID());
		assertEquals("Note", linked.getItemType());
		assertTrue(page("Display?patientID=76&editTaskID=new&linkedItemType=Note&linkedItemID=TIU%3A9")
			.indexOf("TIU:9") >= 0);
		// A second task, created already linked to the note.
		page("Edit?Save=1&patientID=76&subject=Ask+about+the+note&priority=Low&linkedItemType=Note&linkedItemID=TIU%3A9");

		// edit, then show all open tasks of the patient
		page("Edit?Save=1&taskID=" + id + "&subject=Dress+the+left+wound&priority=Medium&due=20261226");
		String all = page("Display?showAllForPt&patientID=76");
		assertTrue(all, all.indexOf("Dress the left wound") >= 0 && all.indexOf("Ask about the note") >= 0);
		// Still 2 open tasks: saving with a taskID edits rather than creates.
		assertEquals(2, dao.getTasksForPatient("76").size());

		// complete: no longer open
		page("Edit?Save=1&taskID=" + id + "&subject=Dress+the+left+wound&priority=Medium&due=20261226&complete=on");
		assertNotNull(dao.getTask(id).getCompletionDate());
		open = dao.getTasksForPatient("76");
		assertEquals(1, open.size());

		// delete, after confirming
		String other = ((ITask) open.get(0)).getID().toString();
		// The pressing thread must be polling before confirmDelete shows its dialog; Cancel leaves
		// the task open.
		press("Cancel");
		new Edit().confirmDelete(event(), other, false);
		assertEquals(1, dao.getTasksForPatient("76").size());
		press("OK");
		new Edit().confirmDelete(event(), other, false);
		// OK deletes: the task leaves the open list, yet getTask still finds it, now with a
		// deletion date.
		assertEquals(0, dao.getTasksForPatient("76").size());
		assertNotNull(dao.getTask(other).getDeletionDate());
	}

	private String page(String page) throws Exception {
		// The whole page is read and turned into text with the platform's default charset.
		return new String(StreamUtilities.convertStreamToByteArray(new URL(PAGES + page).openStream(), true));
	}

	/** the event of a scriptlet call from a task page */
	private IScriptletEvent event() {
		// An onclick event with no element, the runtime as environment and a new pane, all
		// confirmDelete is given here.
		final DHTMLPane pane = new DHTMLPane(getRuntime());
		return new IScriptletEvent() {
			public DHTMLPane getPane() {
				return pane;
			}

			public Object getEnvironment() {
				return (IRuntimeContext) getRuntime();
			}

			public String getType() {
				return "onclick";
			}

			public Element getElement() {
				return null;
			}
		};
	}

	/** presses the button of the next dialog that shows */
	private static void press(final String button) {
		// Polls up to 100 times, 100 ms apart; no message is kept and the thread is not returned,
		// so nobody waits on it.
		new Thread() {
			public void run() {
				for (int tries = 0; tries < 100; tries++) {
					Window dialog = Swing.window(JDialog.class);
					final AbstractButton b = dialog == null ? null
						: (AbstractButton) Swing.find(dialog, AbstractButton.class, button);
					if (b != null) {
						// The click is queued on the event thread instead of being made from this
						// thread.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								b.doClick();
							}
						});
						return;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

	protected void tearDown() throws Exception {
		security.logout();
		super.tearDown();
	}
}
