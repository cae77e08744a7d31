package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IRunEvent;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.RunQuery;
import gov.va.med.hds.querytool.dao.IQueryDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.textui.TestRunner;

/**
 * This class tests the use of RunQuery.
 */
public class RunQueryTest extends MAbstractTestCase {
	// Class under test.
	private IRunQuery runQuery;
	// For sourcing the query to run.
	private IQueryDAO queryDAO;
	// The query we use for variations on the run.
	private IQuery q;

	// Events from run are driven through this listener.
	private IRunListener listener = new IRunListener() {
		// Called as run events arrive, which happens asynchronously to the test thread.
		@Override
		public void runEventRaised(IRunEvent event) {
			eventList.add(event);
		}
	};
	// Raw feed of events driven by runQuery.
	private List eventList;

	public RunQueryTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(RunQueryTest.class);
	}

	/**
	 * Harness initialization.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// The runtime is set before the query. The event list exists before the listener is
		// registered, so no event arrives while it is still null.
		runQuery = new RunQuery();
		runQuery.setRuntime(getRuntime());
		IDaoRegistry reg = (IDaoRegistry) getRuntime().getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
		queryDAO = (IQueryDAO) reg.getDAO(IQueryDAO.class.getName());
		// With query "79", a full run yields 5 patients and 330 rows, as testRunCancel1 asserts.
		q = queryDAO.getSync(new QueryID("79"));
		runQuery.setQuery(q);
		eventList = Collections.synchronizedList(new ArrayList());
		runQuery.addRunListener(listener);
	}

	/**
	 * Simple cancel test. Cancel while result is being processed.
	 */
	public void testRunCancel1() {
		// runQuery returns before any event arrives. The loops below spin until the listener adds
		// the first event.
		runQuery.runQuery();
		// Don't issue a cancel until *something* has started happening.
		// We'll be notified asynchronously when an event arrives.
		while (eventList.size() < 1) {
			// No contents.
		}
		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		// The first event of an unlimited run is 2. testRunCancel3 describes this state as a
		// paused query.
		assertEquals("RunQuery.runQuery failed:",
				2,
				((IRunEvent) eventList.get(0)).getEventID());

		assertEquals("RunQuery.runQuery failed:", 5,
				runQuery.getPatientCount());
		assertEquals("RunQuery.runQuery failed:", 330, runQuery.getRowCount());

		// Emptied first so index 0 is the event caused by clear, not one left over from the run.
		eventList.clear();
		runQuery.clear();

		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		// The clear should drive the CANCEL event immediately.
		assertEquals("RunQuery.runQuery failed:", 6,
				((IRunEvent) eventList.get(0)).getEventID());
	}

	/**
	 * Simple cancel test. Cancel right after the run is started.
	 */
	public void testRunCancel2() {
		runQuery.runQuery();
		// Cancelled before any event has been seen. The first event must still be the cancel.
		runQuery.clear();

		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		// CANCEL event should have happened immediately.
		assertEquals("RunQuery.runQuery failed:", 6,
				((IRunEvent) eventList.get(0)).getEventID());
	}

	/**
	 * Simple cancel test. Cancel while query has paused.
	 */
	public void testRunCancel3() {
		runQuery.runQuery();
		// Wait for the first event...
		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		eventList.clear();
		// Resuming and then clearing at once: the cancel must be the first event after the resume.
		runQuery.resumeFromPause();
		runQuery.clear();

		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		// CANCEL event should have happened immediately.
		assertEquals("RunQuery.runQuery failed:", 6,
				((IRunEvent) eventList.get(0)).getEventID());
	}

	/**
	 * Simple happy path test.
	 */
	public void testRunHappyPath() {
		runQuery.runQuery();
		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		eventList.clear();
		// After resuming, a full run ends with event 5.
		runQuery.resumeFromPause();

		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		assertEquals("RunQuery.runQuery failed:",
				5,
				((IRunEvent) eventList.get(0)).getEventID());
	}

	/**
	 * Max row test, done before you get anywhere near finished.
	 */
	public void testRunLineLimit1() {
		// A limit of 10 is below the 330 available rows, so the first event is 3 instead of the
		// pause event 2.
		runQuery.setMaxRows(10);
		runQuery.runQuery();

		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		assertEquals("RunQuery.runQuery failed:",
				3,
				((IRunEvent) eventList.get(0)).getEventID());
	}

	/**
	 * Max row test, done when all rows could be had.
	 */
	public void testRunLineLimit2() {
		// A limit equal to the 330 available rows: the run first pauses with 2, and after resume
		// reports 3 rather than the completion event 5.
		runQuery.setMaxRows(330);
		runQuery.runQuery();
		while (eventList.size() < 1) {
			// No contents.
		}
		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}
		assertEquals("RunQuery.runQuery failed:",
				2,
				((IRunEvent) eventList.get(0)).getEventID());

		eventList.clear();
		runQuery.resumeFromPause();

		while (eventList.size() < 1) {
			// No contents.
		}

		if (runQuery.getException() != null) {
			runQuery.getException().printStackTrace();
			fail(runQuery.getException().getMessage());
		}

		assertEquals("RunQuery.runQuery failed:",
				3,
				((IRunEvent) eventList.get(0)).getEventID());
	}
}
