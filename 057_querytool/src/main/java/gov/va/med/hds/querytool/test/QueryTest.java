/*
 * JUnit tests for Query that cover constructor defaults, setters and getters, property-change
 * notification, the changed flag and queries loaded through the query DAO. setUp parses the
 * registry resource, then looks up IQueryDAO in the DAO registry. Tests that need stored data load
 * query "78" or "77" from it, and the rest build their own Query. Anonymous listeners write to the
 * shared fields testProperty, source and eventCount, and each test resets them before the step it
 * checks. The asserts that follow each call expect the listener to have run before that call
 * returns.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.types.Empty;
import gov.va.med.hds.querytool.types.NoEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.textui.TestRunner;

/**
 * This class test Query.java.
 */
public class QueryTest extends RuntimeTestCase {

	/**
	 * Reassigned inside each test rather than in setUp, so no test depends on another's query.
	 */
	private IQuery query = null;
	/**
	 * Set true by the test listeners; reset to false before every mutation so that a true left
	 * over from the previous step cannot pass the next assert.
	 */
	private boolean testProperty = false;
	/**
	 * Holds the event source, which is compared by identity with the query to show that the query
	 * itself raised the event.
	 */
	private Object source;
	/**
	 * Filled in by setUp from the DAO registry; used by every test that loads a stored query.
	 */
	private IQueryDAO queryDao;
	/**
	 * Counts only "parm.clearConstraint" events in testClearTag.
	 */
	private int eventCount;

	/**
	 * Constructor.
	 */
	public QueryTest(String name) {
		super(name);
	}

	/**
	 * Command line interface.
	 */
	public static void main(String[] args) {
		TestRunner.run(QueryTest.class);
	}

	/**
	 * Test Query constructor.
	 */
	public void testQuery() {
		// A null ID with a null user context is enough to construct a Query.
		query = new Query(QueryID.nullID, null);
		assertNotNull("Query constructor failed.", query);
	}

	/**
	 * Test Query.getUserContext.
	 */
	public void testGetUserContext() {
		query = new Query(QueryID.nullID, null);
		// The null passed as the second constructor argument comes back unchanged from
		// getUserContext.
		Object userContext = query.getUserContext();
		assertNull("Query.getUserContext failed: null user context expected.",
			userContext);
	}

	/**
	 * Test Query.setGetQueryID.
	 */
	public void testSetGetQueryID() {
		query = new Query(QueryID.nullID, null);
		query.setQueryID(new QueryID("1111"));
		QueryID queryID = new QueryID("1111");
		// Compares string forms, so the check holds whether or not QueryID overrides equals.
		assertEquals("Query.getQueryID failed:", queryID.toString(),
			query.getQueryID().toString());
	}

	/**
	 * Test Query.setGetDisplayName.
	 */
	public void testSetGetDisplayName() {
		query = new Query(QueryID.nullID, null);
		query.setDisplayName("ThIs Is FrEd.!");
		assertEquals("Query.setDisplayName or getDisplayName failed:",
			"ThIs Is FrEd.!", query.getDisplayName());
	}

	/**
	 * Test Query.setGetQueryParameters.
	 */
	public void testSetGetQueryParameters() {
		query = new Query(new QueryID("12345"), null);
		int size = 0;
		// Counted by iteration because only an iterator is used; a fresh query with ID "12345" is
		// expected to hold exactly one constraint entry.
		Iterator i = query.getConstraints().iterator();
		while (i.hasNext()) {
			i.next();
			size++;
		}
		assertEquals("Query.getQueryParameters failed:", 1, size);
	}

	/**
	 * Test Query.setGetDisplayFields.
	 */
	public void testSetGetDisplayFields() {
		query = new Query(new QueryID("12345"), null);
		assertNotNull("Query.getDisplayFields failed: null displayFields",
			query.getDisplayFields());
		// A fresh query has an empty, non-null display field list.
		assertEquals("Query.getDisplayFields failed:", 0, query.getDisplayFields().size());
	}

	/**
	 * Test Query.setGetName.
	 */
	public void testSetGetName() {
		query = new Query(new QueryID("40"), null);
		assertNotNull("Query.getName failed: Name is null.",
			query.getName());
		// The name defaults to the empty string rather than null.
		assertEquals("Query.getName failed: Name is not blank:",
			"", query.getName());
		query.setName("fred:fred");
		assertEquals("Query.setName failed:",
			"fred:fred", query.getName());
	}

	/**
	 * Test Query.addParameterChangeListener.
	 */
	public void testAddParameterChangeListener() {
		query = new Query(QueryID.nullID, null);
		PropertyChangeListener listener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				source = e.getSource();
				testProperty = true;
			}
		};
		query.addPropertyChangeListener(listener);

		testProperty = false;
		source = null;
		query.setDisplayName("fred");
		assertTrue("Query.setDisplayName failed: Listener not fired.",
			testProperty);
		assertTrue("Query.setDisplayName failed: Listener not fired.",
			source == query );

		testProperty = false;
		source = null;
		query.setQueryID(new QueryID("1111"));
		assertTrue("Query.setQueryID failed: Listener not fired.",
			testProperty);
		assertTrue("Query.setQueryID failed: Listener not fired.",
			source == query );

		testProperty = false;
		source = null;
		NoEditor noEditor = new NoEditor();
		noEditor.setID("0");
		// Adding a value to the constraints must reach the query's listeners with the query as the
		// source, not the constraint object.
		query.getConstraints().addValue(noEditor);
		assertTrue("Query.createConstraintValue failed: Listener not fired.",
			testProperty);
		assertTrue("Query.createConstraintValue failed: Listener not fired.",
			source == query );

		testProperty = false;
		List list = new ArrayList();
		list.add(new String("one"));
		// Changing the values of a NoEditor after it was added still notifies the query's
		// listener, so the query tracks changes inside its constraint values.
		noEditor.setValues(list);
		assertTrue("Query.setQueryParameters failed: Listener not fired.",
			testProperty);

		testProperty = false;
		query.setName("fred");
		assertTrue("Query.setName failed: Listener not fired.",
			testProperty);
	}

	/**
	 * Test Query.removeParameterChangeListener.
	 */
	public void testRemoveParameterChangeListener() {
		query = new Query(QueryID.nullID, null);
		PropertyChangeListener listener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				testProperty = true;
			}
		};
		query.addPropertyChangeListener(listener);
		// Removed right after adding; every later mutation must leave testProperty false.
		query.removePropertyChangeListener(listener);

		testProperty = false;
		query.setDisplayName("fred");
		assertFalse("Listener fired.", testProperty);

		testProperty = false;
		query.setQueryID(new QueryID("1111"));
		assertFalse("Listener fired.", testProperty);

		testProperty = false;
		query.getDisplayFields().add(new DisplayField());
		assertFalse("Listener fired.", testProperty);

		testProperty = false;
		query.setName("fred");
		assertFalse("Listener fired.", testProperty);
	}

	/**
	 * Test Query.isQueryChanged.
	 */
	public void testIsQueryChanged() {
		query = new Query(new QueryID("12345"), null);
		assertFalse("Query change is incorrect.", query.isQueryChanged());
		// Clearing the flag after each step makes each assert see only that step's change.
		query.setChanged(false);

		query.setDisplayName("fred");
		assertTrue("Query change is incorrect.", query.isQueryChanged());
		query.setChanged(false);

		query.setQueryID(new QueryID("54321"));
		assertTrue("Query change is incorrect.", query.isQueryChanged());
		query.setChanged(false);

		IDisplayField field = new DisplayField();
		field.setDisplayText("123");
		field.setID("1.1");
		query.getDisplayFields().add(field);
		assertTrue("Query change is incorrect.", query.isQueryChanged());
		query.setChanged(false);

		// Editing a field that is already in the list marks the query changed, not only adding the
		// field.
		field.setColumnWidth(1000);
		assertTrue("Query change is incorrect.", query.isQueryChanged());
		query.setChanged(false);

		IValue val = new Empty();
		val.setID("0");
		query.getConstraints().addValue(val);
		assertTrue("Query change is incorrect.", query.isQueryChanged());
		query.setChanged(false);

		query.getDisplayFields().removeAt(0);
		assertTrue("Query change is incorrect.", query.isQueryChanged());
		query.setChanged(false);

		// After removeAt(0) the field is no longer tracked, so changing its width leaves the flag
		// false.
		field.setColumnWidth(9999);
		assertFalse("Query change is incorrect.", query.isQueryChanged());
	}

	/**
	 * Test Query.isNewQuery.
	 */
	public void testIsNewQuery() {
		query = new Query(new QueryID("12345"), null);
		// ID "12345" is not reported as unsaved, and nullID is reported as a null ID.
		assertFalse("New query test failed.", query.isUnsavedQueryID());
		query = new Query(QueryID.nullID, null);
		assertTrue("New query test failed.", query.isNullQueryID());
	}

	/**
	 * Test Query.reset.
	 */
	public void testReset() throws QueryDAOException {
		// Query "78" is requested with display name "waaaaa", which testSetHydrateRequested later
		// reads back.
		IQuery q = queryDao.getAsync(new QueryID("78"), "waaaaa");
		q.init();
		assertNotNull("Query.reset failed: value not returned.",
			q.getConstraints().getCriterion("1000500"));
		// reset drops criterion "1000500", and the following init restores it, so init can be
		// called again after reset.
		q.reset();
		assertNull("Query.reset failed: value returned.",
			q.getConstraints().getCriterion("1000500"));
		q.init();

		assertNotNull("Query.reset failed: value not returned.",
			q.getConstraints().getCriterion("1000500"));
	}

	/**
	 * Test harness initialization.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Parsed first, because the DAO registry lookup below depends on the registry it defines.
		parseRegistryResource("QueryToolTest.xml");
		// Initialize the DAO for the tests that require it.
		IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime()
				.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		queryDao = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
	}

	/**
	 * Test Query.clearTag.
	 */
	public void testClearTag() throws QueryDAOException, InterruptedException {
		// Get a loaded query to work with.
		IQuery q = queryDao.getAsync(new QueryID("78"), "waaaaa");
		q.init(); // Hydrate.
		// wait requires holding the thread's monitor, otherwise IllegalMonitorStateException is
		// thrown; here it acts as a pause of up to 300 ms after init.
		synchronized (Thread.currentThread()) {
			Thread.currentThread().wait(300);
		}
		// Zeroed after the pause and before the listener is added, so events raised while loading
		// are not counted.
		eventCount = 0;
		q.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("parm.clearConstraint")) {
					eventCount++;
				}
			}
		});

		// Four display fields before the clear; clearing tag "0" must raise exactly one
		// clearConstraint event and leave zero fields.
		assertEquals("Query.clearTag failed:", 4, q.getDisplayFields().size());
		q.getConstraints().clearTag("0");
		assertEquals("Query.clearTag failed:", 1, eventCount);
		assertEquals("Query.clearTag failed:", 0, q.getDisplayFields().size());
	}

	/**
	 * Test Query.isValueSetComplete.
	 */
	public void testIsValueSetComplete() throws QueryDAOException {
		// Get a loaded query to work with.
		IQuery q = queryDao.getAsync(new QueryID("78"), "waaaaa");
		q.init(); // Hydrate.
		// Query "78" after init is expected to report its value set as incomplete.
		assertFalse("Query.isValueSetComplete failed: should return FALSE.",
			q.isValueSetComplete());
	}

	/**
	 * Test Query.getDisplayFieldTypes.
	 */
	public void testGetDisplayFieldTypes() throws QueryDAOException, InterruptedException {
		// Get a loaded query to work with.
		IQuery q = queryDao.getAsync(new QueryID("78"), "waaaaa");
		q.init(); // Hydrate.
		synchronized (Thread.currentThread()) {
			Thread.currentThread().wait(200);
		}
		assertNotNull("Query.getDisplayFieldTypes failed: null type field list.",
			q.getDisplayFieldTypes());
		// The order matters: "P" is expected first and "O" second.
		String[] strings = (String[]) q.getDisplayFieldTypes().toArray(new String[0]);
		assertEquals("Query.getDisplayFieldTypes failed:", 2, strings.length);
		assertEquals("Query.getDisplayFieldTypes failed:", "P", strings[0]);
		assertEquals("Query.getDisplayFieldTypes failed:", "O", strings[1]);
	}

	/**
	 * Test Query.setHydrateRequested.
	 */
	public void testSetHydrateRequested() throws QueryDAOException {
		// Get a new query.
		IQuery q = queryDao.getAsync(new QueryID("78"), "waaaaa");
		// The hydrate flag is set before init; afterwards the display name passed to getAsync is
		// expected.
		q.setHydrateRequested(true);
		q.init(); // Hydrate.
		assertEquals("Query.setHydrateRequested failed:", "waaaaa", q.getDisplayName());
	}

	/**
	 * Test Query.removeDisplayField.
	 */
	public void testDisplayFieldRemoval() throws QueryDAOException {
		// Loaded with getSync, so no init or pause is used; after clearing tag "2000500" the test
		// expects five display fields to remain.
		IQuery q = queryDao.getSync(new QueryID("77"));
		q.getConstraints().clearTag("2000500");
		// If we've read the display fields correctly,
		// the table should be down to 5 columns.
		assertEquals("Query.clearTag failed:", 5, q.getDisplayFields().size());
	}
}
