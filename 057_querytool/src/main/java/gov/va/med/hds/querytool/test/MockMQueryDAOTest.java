package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.IDataNeededListener;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.event.ActionEvent;

import junit.textui.TestRunner;

/**
 * Test subclass for getting mock queries.<br/>
 */
public class MockMQueryDAOTest extends RuntimeTestCase {

	private IQueryDAO queryDAO = null;
	private boolean called;

	/**
	 * Default Constructor.
	 * @param name	String
	 */
	public MockMQueryDAOTest(String name) {
		super(name);
	}

	/**
	 * Launches test
	 * @param args	String[]
	 */
	public static void main(String[] args) {
		TestRunner.run(MockMQueryDAOTest.class);
	}

	/**
	 * @throws Exception
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();

		// The registry resource is parsed first because the DAO registry plugin is looked up from
		// it on the next line.
		parseRegistryResource("QueryToolTest.xml");
		IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().
			getPluginInstance("gov.va.med.hds.cd.daoregistry");

		queryDAO = (IQueryDAO)
				daoRegistry.getDAO(IQueryDAO.class.getName());
	}

	/**
	 * Test getting a valid query from the DAO.
	 * @throws QueryDAOException
	 */
	public void testGetQueryIDIUserContext() throws QueryDAOException {
	
		// The expected getName value differs from the display name passed in, so it has to come
		// from the DAO's data for ID 74.
		IQuery q = queryDAO.getAsync(new QueryID("74"), "Sam Custom Full with Values");
		assertEquals("MockMQueryDAO.getLightweight failed:",
						"Sam Custom Full with Values", q.getDisplayName());
		assertEquals("MockMQueryDAO.getLightweight failed:",
						"74",
		    			 q.getQueryID().toString());
		assertEquals("MockMQueryDAO.getName failed:",
						"RPT CONSULT FOLLOW-UP",
		    			 q.getName());
	}

	/**
	 * Test getting a valid query from the DAO with a full populate.
	 * @throws QueryDAOException
	 */
	public void testGet() throws QueryDAOException {
		IQuery q = queryDAO.getSync(new QueryID("79"));
		
		assertNotNull("QueryDAO.get exception: Query not found.", q);
		assertEquals("MockMQueryDAO.getName failed:",
						"RPTU123456789065 EVERYTHING REPORT",
		    			 q.getName());
	}

	/**
	 * This test verifies that the query object that is retrieved from
	 * 	the QueryDAO that it posts an event to its listener that it needs
	 *	to repopulate its data.
	 * @throws QueryDAOException
	 */
	public void testDataNeededListener() throws QueryDAOException {
		//create a query with non-populated data
		IQuery q = queryDAO.getAsync(new QueryID("77"), "Alpha query");

		//add listener to query
		q.addDataNeededListener(
			new IDataNeededListener() {
				public void actionPerformed(ActionEvent e) {
					// A field rather than a local, because the anonymous listener can only read
					// final locals, not assign them.
					called = true;
			}
		});

		//perform an operation that needs the query's data
		called = false;
		// The return value is ignored. This call is made only so the query fires its data-needed
		// event, which is why the listener is added first.
		q.getName();

		//ensure that the listener was hit
		assertTrue("MockMQueryDAO did not handle the data needed event.", called);
	}

} //end of MockMQueryDAOTest
