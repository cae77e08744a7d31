package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The query tool's jobs below the UI: the plugin as its manifest sets it up, signed on to the M
 * server stand-in, driven through its actions the way the UI fires them.
 */
public class QueryToolJobsTest extends RuntimeTestCase {

	private IQueryTool qt;
	/** the query tool events, by id */
	private List events = Collections.synchronizedList(new ArrayList());

	public QueryToolJobsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.querytool",
			"gov.va.med.hds.cd.daoregistry", ISecurity.PLUGIN_ID, "gov.va.med.hds.cd.m", "mserver",
			"gov.va.med.hds.util.m", "gov.va.med.hds.util", "gov.va.med.hds.cd.mum", "org.dom4j",
			"gov.va.med.hds.cd.prism", "gov.va.med.hds.cd.workspace", "gov.va.med.hds.cd.spectrum",
			"gov.va.med.hds.clinicaldata", "gov.va.med.hds.clinicaldata.dao", "gov.va.med.hds.cd.print" }, ""));
		// NURSE1 does not hold the export key, SAMPLE1 does
		String user = getName().equals("testExportNeedsTheKey") ? "NURSE1" : "SAMPLE1";
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='" + user + "' verifyCode='" + user + "!!'/></mumps></settings>").getBytes()));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
		qt = (IQueryTool) getRuntime().getPluginInstance(IQueryTool.PLUGIN_ID);
		qt.addQueryToolListener(new IQueryToolListener() {
			public void actionOccured(IQueryToolEvent event) {
				events.add(new Integer(event.getEventID()));
			}
		});
		for (int i = 0; qt.getQueryCollection().getPredefinedQuerySize() < 3; i++) {
			pause(i);
		}
	}

	/**
	 * Selecting a predefined query and viewing its report runs it on the server; the run stops
	 * for the review of its sensitive patients, goes on with the checked ones only and shows the
	 * rows; going back to the report selection drops the run.
	 */
	public void testRunWithSensitiveReview() throws Exception {
		select("Active orders of the Red Team", 4);
		assertNull(qt.getRunModel());

		fire(IQueryTool.RUN_ACTION, 9, null);
		waitForEvent(IQueryToolEvent.RUN_COMPLETE_NON_SENSITIVE);
		ISensitiveList patients = qt.getRunModel().getSensitiveDataModel().getSensitivePtList();
		for (int i = 0; patients.getSize() < 2; i++) {
			pause(i);
		}
		assertEquals(2, patients.getSize());
		patients.getItem(0).setChecked(true); // ZZTEST,DELTA D; ZZTEST,GOLF G stays out
		assertEquals("103", patients.getItem(0).getPatientID());

		fire(IQueryTool.RUN_CONTINUE_ACTION, 25, null);
		waitForEvent(IQueryToolEvent.RUN_COMPLETE);
		assertEquals(4, qt.getResultsModel().getRowCount());
		assertTrue(qt.getQueryAction(IQueryTool.EXPORT_ACTION).isEnabled());
		assertEquals(3, qt.getRunModel().getPatientCount());
		List names = new ArrayList();
		for (int row = 0; row < 4; row++) {
			names.add(qt.getResultsModel().getValueAt(row, 0));
		}
		assertTrue(names.contains("ZZTEST,DELTA D"));
		assertFalse(names.contains("ZZTEST,GOLF G"));

		fire(IQueryTool.HOME_ACTION, 13, null);
		assertNull(qt.getRunModel());
		assertNull(qt.getResultsModel());
		assertNotNull(qt.getQueryCollection());
	}

	/** Export and print are for the holders of the export key only. */
	public void testExportNeedsTheKey() {
		assertFalse(qt.isActionAuthorized(IQueryTool.EXPORT_ACTION));
		assertFalse(qt.isActionAuthorized(IQueryTool.PRINT_ACTION));
		assertTrue(qt.isActionAuthorized(IQueryTool.RUN_ACTION));
	}

	/**
	 * selects the predefined query of that name and waits until its columns are loaded and the
	 * query tool has enabled the run (it does so on the loading thread after the load is done)
	 */
	private void select(String displayName, int columns) throws Exception {
		ICombinedQueryCollection queries = qt.getQueryCollection();
		ISoftListItem item = null;
		for (int i = 0; i < queries.getPredefinedQuerySize(); i++) {
			if (queries.getPredefinedQueryItem(i).getDisplayName().equals(displayName)) {
				item = queries.getPredefinedQueryItem(i);
			}
		}
		assertNotNull(displayName, item);
		fire(IQueryTool.SELECT_ACTION, 10, item);
		for (int i = 0; qt.getCurrentQuery().isChanging()
			|| qt.getCurrentQuery().getDisplayFields().size() < columns
			|| !qt.getQueryAction(IQueryTool.RUN_ACTION).isEnabled(); i++) {
			pause(i);
		}
	}

	private void fire(String action, int id, Object newValue) {
		QueryActionEvent e = new QueryActionEvent(this, id);
		e.setNewValue(newValue);
		qt.getQueryAction(action).actionPerformed(e);
	}

	/** waits for the event; a run that ends in the error event (home page) fails at once with its exception */
	private void waitForEvent(int id) throws Exception {
		for (int i = 0; !events.contains(new Integer(id)); i++) {
			if (events.contains(new Integer(IQueryToolEvent.HOME_PAGE))) {
				throw new Exception("the run ended in an error: " + qt.getMessage(), qt.getError());
			}
			pause(i);
		}
	}

	/** waits a little; a wait of over a minute fails */
	private static void pause(int i) throws InterruptedException {
		if (i > 1200) {
			fail("timed out");
		}
		Thread.sleep(50);
	}
}
