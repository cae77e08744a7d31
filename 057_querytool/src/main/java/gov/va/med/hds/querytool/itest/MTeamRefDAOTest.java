/*
 * Integration test for the team reference DAO that fetches the DAO registry plugin from the static
 * integration runtime context in setUp. setUp also attaches a TestHandler to this class's logger
 * and stops records from going to parent handlers, so any record logged there fails the test;
 * tearDown removes the handler again. testGet checks that get fills the caller's map and returns a
 * sorted map whose keys join each entry's text and id.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.ITeamRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MTeamRefDAOTest extends TestCase {

	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	/**
	 * Created once per test instance; it is added to the logger before each test and removed after
	 * it.
	 */
	private TestHandler testHandler = new TestHandler(this);
	private ITeamRefDAO teamRefDAO;

	public MTeamRefDAOTest(String name) {
		super(name);
	}

	public static void main(String[] args) {
		TestRunner.run(MTeamRefDAOTest.class);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// With parent handlers turned off, records stay with this logger's own handlers, such as
		// TestHandler.
		Logger.getLogger(MTeamRefDAOTest.class.getName())
				.setUseParentHandlers(false);
		Logger.getLogger(MTeamRefDAOTest.class.getName()).addHandler(
				testHandler);

		// get the static context holder
		runtime = IntegrationTestRuntimeContextHolder.getInstance();
		daoRegistry = (IDaoRegistry) runtime
				.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		teamRefDAO = (ITeamRefDAO) daoRegistry.getDAO(ITeamRefDAO.class
				.getName());
	}

	public void testGet() throws QueryDataDAOException {
		Map items = new HashMap();
		// The caller's map and the returned sorted map should each hold 98 entries.
		TreeMap sorted = teamRefDAO.get(items);
		assertEquals("MTeamRefDAO.get failed:", 98, sorted.size());
		assertEquals("MTeamRefDAO.get failed:", 98, items.size());
		// The sorted key is the entry's text, the character 0, then its id: an inner entry 7 to B
		// gives the key B07, since + 0 appends to the String.
		Map.Entry item = (Map.Entry) sorted.entrySet().iterator().next();
		Object key = item.getKey();
		Map.Entry actualItem = (Map.Entry) item.getValue();
		assertEquals("MTeamRefDAO.get failed:", (String) key,
				actualItem.getValue().toString() + 0
						+ actualItem.getKey().toString());
		// The same entry must also be in the caller's map under its id.
		assertEquals("MTeamRefDAO.get failed:", actualItem.getValue(),
				items.get(actualItem.getKey()));
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();

		// Removing the handler keeps it from failing later tests that log through the same logger.
		Logger.getLogger(MTeamRefDAOTest.class.getName()).removeHandler(
				testHandler);
	}

	/**
	 * Fails the running test on any log record.
	 */
	static class TestHandler extends Handler {

		private final MTeamRefDAOTest owner;

		TestHandler(MTeamRefDAOTest owner) {
			this.owner = owner;
		}

		public void close() throws SecurityException {
		}

		public void flush() {
		}

		public void publish(LogRecord record) {
			// Assert.fail throws AssertionFailedError, so the failure is raised inside the logging
			// call made by the code under test.
			Assert.fail(record.getMessage());
		}

	}
}
