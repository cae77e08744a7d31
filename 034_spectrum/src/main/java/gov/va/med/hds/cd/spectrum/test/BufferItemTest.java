/*
 * Checks BufferItem ordering and equality: compareTo is tested on the value text for exact results
 * and for prefix cases, and equals is tested as the id and then the value are changed through the
 * setters.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class BufferItemTest extends TestCase
{
	public BufferItemTest (String arg0)
	{
		super (arg0);
	}
	
	public static void main (String[] args)
	{
		TestRunner.run (BufferItemTest.class);
	}
	
	public void testCompare1 ()
	{
		IBufferItem item1;
		IBufferItem item2;

		item1 = new BufferItem ("AAAAAAA", "0");
		item2 = new BufferItem ("ZZZZZZZ", "0");

		// The expected -25 is 'A' (65) minus 'Z' (90), the first differing character, so the test
		// pins the exact magnitude and not just the sign; reversing the call gives +25.
		assertEquals ("BufferItem.compareTo failed:", -25, item1.compareTo (item2));
		assertEquals ("BufferItem.compareTo failed:", 25, item2.compareTo (item1));
		assertEquals ("BufferItem.compareTo failed:", 0, item1.compareTo (item1));
	}
	
	public void testCompare2 ()
	{
		IBufferItem item1;
		IBufferItem item2;

		item1 = new BufferItem ("AAAAAAA", "0");
		item2 = new BufferItem ("AAAAAAAaaa", "1");

		// A value that is a strict prefix of a longer value must sort first, for example OERR1
		// before OERR111.
		assertTrue ("BufferItem.compareTo failed: items in wrong order.", 
				item1.compareTo (item2) < 0);

		item1 = new BufferItem ("OERR1", "0");
		item2 = new BufferItem ("OERR111", "1");

		assertTrue ("BufferItem.compareTo failed: items in wrong order.", 
				item1.compareTo (item2) < 0);
	}

	public void testEquals ()
	{
		IBufferItem item1;
		IBufferItem item2;

		item1 = new BufferItem ("AAAAAA", "10");
		item2 = new BufferItem ("ZZZZZZ", "20");

		assertFalse ("BufferItem.equals failed:", item1.equals (item2));
		assertFalse ("BufferItem.equals failed:", item2.equals (item1));
		assertTrue ("BufferItem.equals failed:", item1.equals (item1));

		// With equal ids but values that still differ, the items must stay unequal, so equals
		// cannot rest on the id alone.
		item1.setId ("20");

		assertFalse ("BufferItem.equals failed:", item1.equals (item2));
		assertFalse ("BufferItem.equals failed:", item2.equals (item1));
		assertTrue ("BufferItem.equals failed:", item1.equals (item1));

		// Only once both id and value match do the two separate objects compare equal, and in both
		// directions.
		item1.setValue ("ZZZZZZ");

		assertTrue ("BufferItem.equals failed:", item1.equals (item2));
		assertTrue ("BufferItem.equals failed:", item2.equals (item1));
		assertTrue ("BufferItem.equals failed:", item1.equals (item1));
	}
}
