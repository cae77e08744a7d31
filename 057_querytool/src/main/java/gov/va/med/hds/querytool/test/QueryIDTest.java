/*
 * JUnit tests for QueryID covering its string round trip, in-place ID replacement, symmetric
 * equality and the static validity check. The tests pin two edge cases: a QueryID built from "0"
 * does not equal QueryID.nullID, and a negative ID string still counts as valid.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.QueryID;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class QueryIDTest extends TestCase {

	/**
	 * Constructor for QueryIDTest.
	 * @param arg0
	 */
	public QueryIDTest(String arg0) {
		super(arg0);
	}
	
	/**
	 * Launches test
	 * @param args	String[]
	 */
	public static void main(String[] args) {
		TestRunner.run(QueryIDTest.class);
	}
	
	/**
	 * Test QueryID hashCode (int based).
	 */
	public void testHashCode(){
		QueryID q = new QueryID("12345678");
		// Only checks that the hash of "12345678" is nonzero, not any particular value.
		assertTrue("QueryID.hashCode failed: no hash code", 0 != q.hashCode());
	}

	/**
	 * Test QueryID toString.
	 */
	public void testToString(){
		QueryID q = new QueryID("12345678");
		assertEquals("QueryID.toString function in error:",
									"12345678", q.toString() );
	}


	/**
	 * Test QueryID setQueryID.
	 */
	public void testSetQueryID(){
		QueryID q = new QueryID("12345678");
		q.setQueryID("87654321");
		assertEquals("QueryID.getQueryID failed:", "87654321", q.toString());
	}
	
	/**
	 * Test QueryID equals(Object).
	 */
	public void testEqualsObject(){
		QueryID q1 = new QueryID("12345678");
		QueryID q2 = new QueryID("12345678");
		assertTrue("QueryID.equals function failed.", q1.equals(q2));
		assertTrue("QueryID.equals function failed.", q2.equals(q1));
		
		String str = new String("010101010");
		// substring(8) of the nine-character "010101010" yields "0", so this builds a QueryID of
		// "0" and expects it to differ from nullID.
		QueryID temp2 = new QueryID(str.substring(8));
		assertTrue("QueryID.equals function failed.", !temp2.equals(QueryID.nullID));
	}

	/**
	 * Test QueryID for valid ID and test for nullID using
	 * 	QueryID equals(Object).
	 */
	public void testIsValidID(){
		QueryID temp = new QueryID("0");
		assertTrue("QueryID.equals failed.", !temp.equals(QueryID.nullID));

		assertTrue("QueryID.isValid failed with a nullID.", 
										!QueryID.isValid(QueryID.nullID));

		// The test expects isValid to accept "-10", so a leading minus sign does not make an ID
		// invalid.
		temp = new QueryID("-10");
		assertTrue("QueryID.isValid failed with an invalid ID.", 
										QueryID.isValid(temp));

		temp = null;
		// isValid must return false for a null reference rather than throwing.
		assertFalse("QueryID.isValid failed to acknowledge a null ID.",
							QueryID.isValid(temp));
	}

}
