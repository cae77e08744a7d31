/*
 * Wires a ShortListBucket to an in-list model of two BufferItems, a combo-box out-model and a
 * converter that prefixes "s:". It then finds the bucket's inner lists and buttons by walking its
 * component tree. Buttons are pressed by accessible name, and the out-model's contents are checked
 * after each step.
 */
package gov.va.med.hds.cd.spectrum.bucket;

import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;

import junit.framework.TestCase;

/**
 * A ShortListBucket used as the query tool's ShortBucketPanel uses it: items move through the
 * converter into the out-list once each, and come out again.
 */
public class ShortListBucketTest extends TestCase {
	private ShortListBucket bucket = new ShortListBucket();
	/**
	 * A flat list of every descendant component, filled depth-first by collect before any click.
	 */
	private List parts = new ArrayList();

	private void collect(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component part = c.getComponent(i);
			parts.add(part);
			if (part instanceof Container) {
				collect((Container) part);
			}
		}
	}

	/**
	 * Clicks each JButton whose accessible name matches. A missing name clicks nothing, so only
	 * the later model asserts would reveal a renamed button.
	 */
	private void click(String name) {
		for (int i = 0; i < parts.size(); i++) {
			Object part = parts.get(i);
			if (part instanceof JButton
					&& name.equals(((JButton) part).getAccessibleContext().getAccessibleName())) {
				((JButton) part).doClick();
			}
		}
	}

	public void testMoveInAndOut() {
		DefaultListModel in = new DefaultListModel();
		in.addElement(new BufferItem("ACTIVE", "6"));
		in.addElement(new BufferItem("HOLD", "3"));
		DefaultComboBoxModel out = new DefaultComboBoxModel();
		bucket.setInBucketModel(in);
		bucket.setOutBucketModel(out);
		bucket.setConverter(new IConverter() {
			public Object convert(Object item) {
				// For example, ACTIVE with id "6" becomes an item shown as "s:ACTIVE" that keeps
				// id "6".
				return new BufferItem("s:" + item, ((IBufferItem) item).getId());
			}
		});
		collect(bucket);
		List lists = new ArrayList();
		for (int i = 0; i < parts.size(); i++) {
			if (parts.get(i) instanceof AssertList) {
				lists.add(parts.get(i));
			}
		}
		// Relies on the out-list being the first AssertList in component order and the in-list the
		// second.
		AssertList outList = (AssertList) lists.get(0);
		((AssertList) lists.get(1)).setSelectedIndex(1);
		// Select moves HOLD first, then Select all adds only ACTIVE. The out-model ends up holding
		// HOLD then ACTIVE, each once.
		click("Select");
		click("Select all");
		assertEquals(2, out.getSize());
		assertEquals("s:HOLD", out.getElementAt(0).toString());
		assertEquals("s:ACTIVE", out.getElementAt(1).toString());
		outList.setSelectedIndex(0);
		// Removing the selected first entry leaves only s:ACTIVE.
		click("Remove");
		assertEquals(1, out.getSize());
		assertEquals("s:ACTIVE", out.getElementAt(0).toString());
		click("Remove all");
		assertEquals(0, out.getSize());
	}
}
