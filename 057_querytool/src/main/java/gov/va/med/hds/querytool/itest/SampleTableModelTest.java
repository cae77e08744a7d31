/*
 * Tests SampleTableModel with the test class itself acting as the IAvailableColumnsList the model
 * reads from. That list is backed by an ArrayList of DisplayFields built by setupRows. Columns map
 * to list entries and rows map to each field's sample values. The ListDataListener that the model
 * registers on the list is kept, so the test can fire list events straight into the model. A
 * TableModelListener records the events the model emits, which lets the test check their type and
 * range and that they arrive on the Swing event thread.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.ui.SampleTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import junit.framework.Assert;

public class SampleTableModelTest extends MAbstractTestCase implements IAvailableColumnsList {

    /**
     * Recreated in setUp before every test, so listener registration and list contents never carry
     * over between tests.
     */
    private SampleTableModel model;

    /**
     * Backing store read by get and size; fields are only added through setupRows.
     */
    private List list;

    // the listener the table model registers on this list
    private javax.swing.event.ListDataListener dummyListener;

    /**
     * Collects the TableModelEvents received by the listener in testListeners; cleared there
     * between its two phases.
     */
    private List eventList;

    public SampleTableModelTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(SampleTableModelTest.class);
    }

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        // The model registers its list listener when the list is attached, which is what sets
        // dummyListener.
        model = new SampleTableModel();
        // NOTE - the modelitemlistener is added on setAvailableColumnsModel().
        model.setAvailableColumnsModel(this);
        // Both lists start empty, so the model initially reports zero rows and zero columns.
        list = new ArrayList();
        eventList = new ArrayList();
    }

    public void testGetRowCount() {
        assertEquals("SampleTableModel.getRowCount() failed:", 0, model.getRowCount());
        setupRows(10);
        // Each field carries two sample values, so ten fields give two rows; the row count follows
        // the sample values, not the number of fields.
        assertEquals("SampleTableModel.getRowCount() failed:", 2, model.getRowCount());
    }

    public void testGetColumnCount() {
        assertEquals("SampleTableModel.getColumnCount() failed:", 0, model.getColumnCount());
        setupRows(10);
        // One column per field in the list, so ten fields give ten columns.
        assertEquals("SampleTableModel.getColumnCount() failed:", 10, model.getColumnCount());
    }

    public void testGetValueAt() {
        // first test with no rows present.
        assertNull("SampleTableModel.getValueAt() failed: expected NULL", model.getValueAt(0, 0));
        // With an empty list, any coordinate, even extreme ones, yields null instead of an
        // exception.
        assertNull("SampleTableModel.getValueAt() failed: expected NULL", model.getValueAt(
                Integer.MAX_VALUE, Integer.MAX_VALUE));

        // now, set up a full set of single element rows.
        setupRows(8);

        // test we're in bounds - should be non-null at both points
        assertNotNull("SampleTableModel.getValueAt() failed: expected non-NULL", model
                .getValueAt(0, 0));

        // Row 1 and column 7 are the last valid cell with eight fields and two sample rows.
        assertNotNull("SampleTableModel.getValueAt() failed: expected non-NULL", model
                .getValueAt(1, 7));

        // and some spot-tests on what we expect.
        assertEquals("SampleTableModel.getValueAt() failed:", "jane7", model.getValueAt(1, 7));

        // getValueAt(row, column) returns sample value number row of field number column. Cell (1,
        // 7) gives field 7's second value "jane7", and cell (0, 0) gives field 0's first value
        // "fred0".
        assertEquals("SampleTableModel.getValueAt() failed:", "fred0", model.getValueAt(0, 0));
    }

    public void testListeners() throws InterruptedException {
        // Each event is recorded before the thread check, so the count below still sees an event
        // that arrived on the wrong thread.
        TableModelListener modelListener = new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                eventList.add(e);
                if (!SwingUtilities.isEventDispatchThread()) {
                    Assert
                            .fail("SampleTableModel listener processing failed: events not using the Swing event thread.");
                }

            }

        };

        // Proves the model called addListDataListener during setUp; without it the events below
        // could not be delivered.
        assertNotNull("SampleTableModel listener failed: listener not registered", dummyListener);

        model.addTableModelListener(modelListener);

        // Type 0 is ListDataEvent.CONTENTS_CHANGED. The indices 111 and 222 lie outside the empty
        // list, and the test still expects a header-row event, so the model does not pass these
        // indices on.
        javax.swing.event.ListDataEvent event = new javax.swing.event.ListDataEvent(this, 0, 111,
                222);

        dummyListener.contentsChanged(event);

        // give the swing thread time to process events.
        synchronized (Thread.currentThread()) {
            // Nothing notifies this monitor, so the wait is a plain 100 ms pause that gives the
            // event thread time to deliver the event.
            Thread.currentThread().wait(100);
        }

        assertEquals("SampleTableModel listener failed:", 1, eventList.size());

        TableModelEvent tableEvent = (TableModelEvent) eventList.get(0);

        // The expected event is an UPDATE over all columns with HEADER_ROW as both its first and
        // last row. In Swing, this form tells listeners that the table structure changed.
        assertEquals("SampleTableModel listener failed:", TableModelEvent.UPDATE, tableEvent
                .getType());

        assertEquals("SampleTableModel listener failed:", TableModelEvent.ALL_COLUMNS, tableEvent
                .getColumn());

        assertEquals("SampleTableModel listener failed:", TableModelEvent.HEADER_ROW, tableEvent
                .getFirstRow());

        assertEquals("SampleTableModel listener failed:", TableModelEvent.HEADER_ROW, tableEvent
                .getLastRow());

        eventList.clear();

        // After removal the model must stop delivering events to this listener; the second change
        // below checks that.
        model.removeTableModelListener(modelListener);

        event = new javax.swing.event.ListDataEvent(this, 0, 1111, 2222);

        // The count is checked immediately after this call.
        dummyListener.contentsChanged(event);

        // we expect no events, so no need to wait for one to arrive.
        assertEquals("SampleTableModel listener failed:", 0, eventList.size());
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#addListDataListener(javax.swing.event.ListDataListener)
     */
    public void addListDataListener(javax.swing.event.ListDataListener listener) {
        // Keeps only the latest listener; a second registration replaces the first.
        this.dummyListener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#get(int)
     */
    public gov.va.med.hds.querytool.IDisplayField get(int index) {
        // Any index outside 0 to size-1, negative ones included, yields null, which is what the
        // model's out-of-range getValueAt calls rely on.
        if (index > -1 && index < list.size()) {
            return (IDisplayField) list.get(index);
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#getMutable(int)
     */
    public gov.va.med.hds.querytool.IDisplayField getMutable(int index) {
        // Returns the same stored object as get; no separate mutable copy is made.
        return this.get(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#indexOf(gov.va.med.hds.querytool.IDisplayField)
     */
    public int indexOf(gov.va.med.hds.querytool.IDisplayField field) {
        // Returns 0 for any field, found or not.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#removeListDataListener(javax.swing.event.ListDataListener)
     */
    public void removeListDataListener(javax.swing.event.ListDataListener listener) {
        // Clears the stored listener whichever listener is passed in.
        dummyListener = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#setModel(gov.va.med.hds.querytool.IQuery)
     */
    public void setModel(IQuery model) {
        // do nothing here: the list is maintained.
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#setRuntime(gov.va.med.hds.cd.runtime.IRuntimeContext)
     */
    public void setRuntime(IRuntimeContext runtime) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.querytool.IAvailableColumnsList#size()
     */
    public int size() {
        // The model takes its column count from this value.
        return list.size();
    }

    /**
     * Field i gets width 100+i, texts and id suffixed with i, and the sample values {"fred"+i,
     * "jane"+i}, which become rows 0 and 1 of column i. For example, i = 3 gives width 103 and
     * sample values fred3 and jane3.
     */
    private void setupRows(int count) {
        // add in 'count' number of display fields
        for (int i = 0; i < count; i++) {
            IDisplayField field = new DisplayField();

            field.setColumnWidth(100 + i);

            field.setDisplayText("displayText" + Integer.toString(i));

            field.setID("wow" + Integer.toString(i));

            field.setListDisplayName("listDisplayName" + Integer.toString(i));
            field.setSampleData(new String[] { "fred" + Integer.toString(i),
                    "jane" + Integer.toString(i) });
            field.setSortType("aaa" + Integer.toString(i));

            list.add(field);
        }
    }
}
