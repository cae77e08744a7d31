package gov.va.med.hds.util.test;

import gov.va.med.hds.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import junit.framework.TestCase;

/**
 *	Test methods for <code>ListUtil</code> class.
 */
public class ListUtilTest extends TestCase {

	public ListUtilTest (String name) {

		super (name);
	}

	/**
	 *	Runs the test methods for this class.
	 */
	public static void main(String[] args) {
		junit.textui.TestRunner.run (ListUtilTest.class);
	}

	/**
	 *	Tests the <code>copy</code> method of the <code>ListUtil</code>
	 *	class.
	 */
	public void testCopy() {

		// create two ArrayList and load them with 10000 lines each
		List l1 = new ArrayList();
		List l2 = new ArrayList();
		// l2 starts with different content and 100 more items than l1, so the size check of 10001
		// shows that copy replaces the target's content instead of adding to it.
		for (int i = 0; i < 10000; i++) {
			l1.add(new String(Integer.toString(i)));
			l2.add(new String(Integer.toString(-i)));
		}
		// insert a non-String object into list 1 and some more String objects into list 2
		JPanel fred = new JPanel();
		fred.setToolTipText("High Their");
		l1.add(fred);
		for (int i = 0; i < 100; i++) {
			l2.add(new String(Integer.toString(i)));
		}
		// copy list 1 into list 2 and verify the content
		ListUtil.copy(l1,l2);
		assertEquals("ListUtil.copy failed:", 10001, l2.size());
		Iterator it = l2.iterator();
		int i = 0;
		String item;
		while (it.hasNext()) {
			item = (String)it.next();
			assertEquals("ListUtil.copy failed:", i++, Integer.parseInt(item));
			// Stops before the last item, because casting the JPanel to String would throw
			// ClassCastException.
			if (i == 10000) {
				break;
			}
		}
		// The last item must be the same panel, identified by its tool tip text.
		assertEquals("ListUtil.copy failed:", "High Their", ((JPanel)it.next()).getToolTipText());

		// create an empty LinkedList and copy the other list into it
		l2 = new LinkedList();
		ListUtil.copy(l1,l2);
		assertEquals("ListUtil.copy failed:", 10001, l2.size());
		it = l2.iterator();
		i = 0;
		while (it.hasNext()) {
			item = (String)it.next();
			assertEquals("ListUtil.copy failed:", i++, Integer.parseInt(item));
			if (i == 10000) {
				break;
			}
		}
		assertEquals("ListUtil.copy failed:", "High Their", ((JPanel)it.next()).getToolTipText());
		
	}

	/**
	 *	Tests the <code>equals</code> method of the <code>ListUtil</code>
	 *	class.
	 */
	public void testCompareStrings ( ) {

		// create two ArrayList and load them with 10000 lines each except they should not be the same
		List l1 = new ArrayList();
		List l2 = new ArrayList();
		for (int i = 0; i < 10000; i++) {
			l1.add(new String(Integer.toString(i)));
			l2.add(new String(Integer.toString(-i)));
		}
		String fred = new String("Hello");
		l2.add(fred);
		// With the extra item the sizes differ; after it is removed the sizes match but the items
		// differ, since l2 holds the negated numbers.
		assertFalse ("ListUtil.compareStrings failed: expected false comparison.", ListUtil.equals(l1,l2));
		l2.remove(fred);
		assertFalse ("ListUtil.compareStrings failed: expected false comparison.", ListUtil.equals(l1,l2));
		// After l2 is copied into l1, both lists must compare equal in either order and each list
		// must compare equal to itself.
		ListUtil.copy(l2,l1);
		assertTrue ("ListUtil.compareStrings failed: expected true comparison.", ListUtil.equals(l1,l2));
		assertTrue ("ListUtil.compareStrings failed: expected true comparison.", ListUtil.equals(l2,l1));
		assertTrue ("ListUtil.compareStrings failed: expected true comparison.", ListUtil.equals(l1,l1));
	}
}
