/*
 * Tests how a QueryListItem reports its display name and ID before and after an IQuery is attached
 * with setItem. Before attaching, the item reports the values set on it directly. Once a query is
 * attached, the query's values win. After detaching with setItem(null), the item keeps the query's
 * last values. setUp runs before each test and gives every test a fresh item that has a reference
 * manager. Equality and ordering are checked against items built with the three-argument
 * constructor.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.HardReferenceManager;
import gov.va.med.hds.querytool.IHardReferenceManager;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.Query;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListItem;

import junit.framework.TestCase;

public class QueryListItemTest extends TestCase {

	/**
	 * Rebuilt in setUp before every test; testConstructorFull replaces it with a fully constructed
	 * item.
	 */
	private ISoftListItem item;
	/**
	 * Shared by the comparison items that the tests build; the setUp item gets its own manager.
	 */
	private IHardReferenceManager refManager = new HardReferenceManager();

	/**
	 * Constructor for QueryListItemTest.
	 * @param arg0
	 */
	public QueryListItemTest(String arg0) {
		super(arg0);
	}

	/**
	 * Entry point; runs nothing.
	 * @param args	String[]
	 */
	public static void main(String[] args) {
	}
	
	/**
	 * Test QueryListItem getItem.
	 */
	public void testGetItem(){
		IQuery q = new Query(new QueryID("88"), null);
		
		item.setDisplayName("one-two");
		item.setID(new QueryID("whoa"));

		// An ID and a name alone do not produce an item; getItem stays null until setItem is
		// called.
		assertNull("QueryListItem.getItem failed: item not null.", item.getItem());
		item.setItem(q);
		assertNotNull("QueryListItem.getItem failed: null item returned.", item.getItem());
	}
	
	/**
	 * Test QueryListItem getDisplayName.
	 */
	public void testGetDisplayName(){
		IQuery q = new Query(new QueryID("88"), null);
		q.setDisplayName("fred");

		item.setDisplayName("one-two");
		item.setID(new QueryID("whoa"));
		assertEquals("QueryListItem.getDisplayName failed:",
					"one-two",
						item.getDisplayName());
		item.setItem(q);
		assertEquals("QueryListItem.getDisplayName failed:",
					"fred",
						item.getDisplayName());
		// Detaching leaves "fred", not the earlier "one-two", so the item has kept the query's
		// name.
		item.setItem(null);
		assertEquals("QueryListItem.getDisplayName failed:",
					"fred",
						item.getDisplayName());
	}
	
	/**
	 * Test QueryListItem getID.
	 */
	public void testGetID(){
		IQuery q = new Query(new QueryID("88"), null);
		q.setDisplayName("fred");

		item.setDisplayName("one-two");
		item.setID(new QueryID("whoa"));
		assertEquals("QueryListItem.getID failed:",
					"whoa",
						item.getID().toString());
		item.setItem(q);
		assertEquals("QueryListItem.getID failed:",
					"88",
						item.getID().toString());
		// Renaming the query's ID after attaching shows through the item, and "john" survives the
		// detach on the next lines.
		q.setQueryID(new QueryID("john"));
		assertEquals("QueryListItem.getID failed:",
					"john",
						item.getID().toString());
		item.setItem(null);
		assertEquals("QueryListItem.getID failed:",
					"john",
						item.getID().toString());
	}

	/**
	 * Test QueryListItem toString.
	 */
	public void testToString(){
		IQuery q = new Query(new QueryID("88"), null);
		q.setDisplayName("fred");

		item.setDisplayName("one-two");
		item.setID(new QueryID("whoa"));
		assertEquals("QueryListItem.toString failed:",
					"one-two",
						item.toString());
		item.setItem(q);
		assertEquals("QueryListItem.toString failed:",
					"fred",
						item.toString());
		item.setItem(null);
		assertEquals("QueryListItem.toString failed:",
					"fred",
						item.toString());
	}
	
	/**
	 * Test QueryListItem equals(Object).
	 */
	public void testEqualsObject(){
		IQuery q = new Query(new QueryID("88"), null);
		q.setDisplayName("frEd");

		item.setDisplayName("one-two");
		item.setID(new QueryID("whoa"));
		item.setItem(q);
		item.setDisplayName("waa");

		// The test expects equality even though the display names differ ("frEd" on the query,
		// "waa" set afterwards, "fred" here); the only shared value is ID 88.
		ISoftListItem temp = new QueryListItem(new QueryID("88"), "fred", refManager);
		
		assertTrue("QueryListItem.equals failed: items not equal.", item.equals(temp));
	}

	/**
	 * Test QueryListItem compareTo(Object).
	 */
	public void testCompareTo(){
		IQuery q = new Query(new QueryID("88"), null);
		q.setDisplayName("a1");

		item.setDisplayName("one-two");
		item.setID(new QueryID("whoa"));
		item.setItem(q);

		// The item shows "a1". The expected order a1 < A2 < adam holds only if case is ignored,
		// because plain String order puts "A2" before "a1".
		ISoftListItem temp2 = new QueryListItem(new QueryID("87"), "A2", refManager);
		ISoftListItem temp3 = new QueryListItem(new QueryID("89"), "adam", refManager);
		assertTrue("QueryListItem.compareTo failed: item & item2 compare wrong.", num(item.compareTo(temp2)));
		assertTrue("QueryListItem.compareTo failed: item & item3 compare wrong.", num(item.compareTo(temp3)));
		assertTrue("QueryListItem.compareTo failed: item2 & item3 compare wrong.", num(temp2.compareTo(temp3)));
		assertTrue("QueryListItem.compareTo failed: item3 & item2 compare wrong.", temp3.compareTo(temp2) > 0);
	}

	/**
	 * Test QueryListItem constructor.
	 */
	public void testConstructorFull(){
		IQuery q = new Query(new QueryID("88"), null);
		q.setDisplayName("fred");
		
		// ID "44" and name "jane" are passed, but the attached query's "88" and "fred" are what
		// the item reports.
		item = new QueryListItem(new QueryID("44"), q, "jane", refManager);

		assertEquals("QueryListItem constructor failed:",
					"fred",
						item.getDisplayName());
		assertEquals("QueryListItem constructor failed:",
					"88",
						item.getID().toString());

		assertNotNull("QueryListItem constructor failed: item is null.", item.getItem());
		item.setItem(null);
		assertEquals("QueryListItem constructor failed:",
					"fred",
						item.getDisplayName());
		assertEquals("QueryListItem constructor failed:",
					"88",
						item.getID().toString());
	}

	/**
	 * True when a compareTo result means "less than".
	 */
	private boolean num(int n) {
		// Maps a compareTo result to true for any negative value, so a result of 0 counts as
		// failure.
		return (n < 0) ? true : false;
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// The no-argument constructor leaves no reference manager, so one is set here before any
		// test uses the item.
		item = new QueryListItem();
		item.setReferenceManager(new HardReferenceManager());
	}

}
