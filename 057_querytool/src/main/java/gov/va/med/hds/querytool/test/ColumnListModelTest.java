/*
 * Checks that ColumnListModel reports its columns both as a list model and as a column model.
 * setUp gives each test a fresh model holding one column. The listener test then checks which
 * ListDataListener callback fires for add, move and remove. It also checks that nothing fires once
 * the listener is removed.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ui.ColumnListModel;
import gov.va.med.hds.querytool.ui.IColumnListModel;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableColumn;

import junit.framework.TestCase;

public class ColumnListModelTest extends TestCase {
    private IColumnListModel model;
    /**
     * The anonymous listener bumps these counters. The test clears them before each step, so each
     * assertion sees only the events from that one call.
     */
    private int addEventCount, removeEventCount, changeEventCount;
	/**
	 * Constructor for ColumnListModelTest.
	 */
	public ColumnListModelTest(String arg0) {
		super(arg0);
	}

    public static void main(String[] args) {
        junit.textui.TestRunner.run(ColumnListModelTest.class);
    }

	/**
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
        // A new model per test keeps the listener and column state from one test out of the next.
        model = new ColumnListModel();
        TableColumn col = new TableColumn(0);
        col.setHeaderValue("a1");
        col.setIdentifier("fred");
        col.setWidth(80);
        col.setResizable(true);
        model.addColumn(col);
    }

	/*
	 * Test method for 'gov.va.med.hds.querytool.ui.ColumnListModel.getSize()'
	 */
	public void testGetSize() {
		// The same count is read through both interfaces, getSize for the list side and
		// getColumnCount for the column side, and both must agree on the one column added in
		// setUp.
		assertEquals("ColumnListModel.getSize failed:", 1, model.getSize());
        assertEquals("ColumnListModel.getSize failed:", 1, model.getColumnCount());
	}

	/*
	 * Test method for 'gov.va.med.hds.querytool.ui.ColumnListModel.getElementAt(int)'
	 */
	public void testGetElementAt() {
        // The header value is "a1" but the identifier is "fred", so this asserts that list
        // elements come from the column identifier as a String.
        assertEquals("ColumnListModel.getElementAt failed:", "fred", model.getElementAt(0).toString());
        assertTrue("ColumnListModel.getElementAt failed:", model.getElementAt(0) instanceof String);
	}

	/*
	 * Test method for 'gov.va.med.hds.querytool.ui.ColumnListModel.addListDataListener(ListDataListener)'
	 * Test method for 'gov.va.med.hds.querytool.ui.ColumnListModel.removeListDataListener(ListDataListener)'
	 */
	public void testListDataListener()  {
        // Each callback counts only its own event kind, so an assertion can tell an add from a
        // remove from a change.
        ListDataListener d = new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                addEventCount++;
            }

            public void intervalRemoved(ListDataEvent e) {
                removeEventCount++;
            }

            public void contentsChanged(ListDataEvent e) {
                changeEventCount++;
            }
        };
        model.addListDataListener(d);
        // The counters are reset after registering, so an event fired during addListDataListener
        // is not counted.
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        TableColumn col = new TableColumn(0);
        col.setHeaderValue("b2");
        col.setIdentifier("jill");
        col.setWidth(800);
        col.setResizable(false);
        // With the listener registered, adding a second column must fire exactly one intervalAdded
        // and nothing else.
        model.addColumn(col);
        assertEquals("ColumnListModel.addListDataListener failed:", 1, addEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, changeEventCount);
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // A move between index 0 and 1 must show up as a single contentsChanged, not as a remove
        // followed by an add.
        model.moveColumn(0, 1);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 1, changeEventCount);
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // This removes whichever column sits at index 0 after the move and must fire only
        // intervalRemoved.
        model.removeColumn(model.getColumn(0));
        assertEquals("ColumnListModel.addListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 1, removeEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, changeEventCount);
        // From here on the listener is detached, so every counter must stay at zero for add, move
        // and remove.
        model.removeListDataListener(d);
        col = new TableColumn(0);
        col.setHeaderValue("c3");
        col.setIdentifier("henry");
        col.setWidth(8000);
        col.setResizable(false);
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        model.addColumn(col);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, changeEventCount);
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // One column was left after the earlier removal, and henry makes two, so indexes 0 and 1
        // are both valid here.
        model.moveColumn(0, 1);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, changeEventCount);
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        model.removeColumn(model.getColumn(1));
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, changeEventCount);
	}
}
