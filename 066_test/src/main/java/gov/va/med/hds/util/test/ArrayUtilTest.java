/*
 * Checks that ArrayUtil.sortNameValueStrings reorders an array of separator-joined strings by the
 * text after the separator.
 */
package gov.va.med.hds.util.test;

import gov.va.med.hds.util.mumps.ArrayUtil;

import junit.framework.TestCase;

/**
 *	Test methods for <code>ArrayUtil</code> class.
 */
public class ArrayUtilTest extends TestCase {

	public ArrayUtilTest (String name) {
		super (name);
	}

	public static void main(String[] args) {
		junit.textui.TestRunner.run (ArrayUtilTest.class);
	}

	/**
	 *	Tests the <code>sortNameValueStrings</code> method of the <code>ArrayUtil</code>
	 *	class.
	 */
	public void testSortNameValueStrings ( ) {
		String[] items = {"1^zebra","2^lion","3^bear","4^tiger"};
		// The array is sorted in place, so the asserts read the same array. With '^' as the
		// separator, "3^bear" comes first because "bear" sorts before "lion", "tiger" and "zebra".
		// Sorting by the leading numbers would give a different order.
		ArrayUtil.sortNameValueStrings (items, '^');
		assertNotNull ("ArrayUtil.sortNameValueStrings failed: null value returned.", items);
		assertEquals ("ArrayUtil.sortNameValueStrings failed:",4,items.length);
		assertEquals ("ArrayUtil.sortNameValueStrings failed:","3^bear",items[0]);
		assertEquals ("ArrayUtil.sortNameValueStrings failed:","2^lion",items[1]);
		assertEquals ("ArrayUtil.sortNameValueStrings failed:","4^tiger",items[2]);
		assertEquals ("ArrayUtil.sortNameValueStrings failed:","1^zebra",items[3]);
	}
}
