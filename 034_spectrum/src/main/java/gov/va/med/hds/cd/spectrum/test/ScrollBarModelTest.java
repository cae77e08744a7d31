/*
 * Unit tests for the scroll bar model, built fresh by setUp before each test. The expected numbers
 * show defaults of minimum 0, maximum 100, value 50 and extent 10. They also expect setMinimum,
 * setMaximum, setValue, setExtent and setRangeProperties to leave those four numbers unchanged,
 * while setValueIsAdjusting and setNewValue take effect. Change and long-list listeners both
 * increment one shared counter, which each event test zeroes before the call it measures.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.IScrollBarModel;
import gov.va.med.hds.cd.spectrum.longlist.ScrollBarModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Tests for ScrollBarModel.
 */
public class ScrollBarModelTest extends TestCase {

    private IScrollBarModel model;
    /**
     * Shared by both listeners, so a test must register only the listener it checks, or the count
     * mixes both kinds of events.
     */
    private int eventCount;

    /*
     *  Listen for change events.
     */
    private ChangeListener changeListener = new ChangeListener() {

        public void stateChanged(ChangeEvent e) {
            eventCount++;
        }
    };

    /*
     * Listen for LongListEvents.
     */
    private ILongListComponentListener compListener =
            new ILongListComponentListener() {

        public void actionPerformed(ILongListEvent e) {
            eventCount++;
        }
    };

    /**
     * The name is the test method JUnit runs.
     */
    public ScrollBarModelTest(String howdy) {
        super(howdy);
    }

    /**
     * run tests
     * @param args arguments for tests
     */
    public static void main(String[] args) {
        // Runs every test method of this class with the text runner and prints results to the
        // console.
        TestRunner.run(ScrollBarModelTest.class);
    }

    public void testGetMinimum() {
        assertEquals("ScrollBarModel.getMinimum failed:",
                0,model.getMinimum());
    }

    public void testSetMinimum() {
        model.setMinimum(2);
        // The test passes only if setting the minimum to 2 leaves it at 0.
        assertEquals("ScrollBarModel.setMinimum failed:",
                0,model.getMinimum());
    }

    public void testGetMaximum() {
        assertEquals("ScrollBarModel.getMaximum failed:",
                100,model.getMaximum());
    }

    public void testSetMaximum() {
        model.setMaximum(1000);
        assertEquals("ScrollBarModel.setMaximum failed:",
                100,model.getMaximum());
    }

    public void testGetValue() {
        assertEquals("ScrollBarModel.getValue failed:",
                50,model.getValue());
    }

    public void testSetValue() {
        model.setValue(1000);
        assertEquals("ScrollBarModel.setValue failed:",
                50,model.getValue());
    }

    public void testSetValueIsAdjusting() {
        assertFalse("ScrollBarModel.getValueIsAdjusting failed:",
                model.getValueIsAdjusting());
        model.setValueIsAdjusting(true);
        assertTrue("ScrollBarModel.setValueIsAdjusting failed:",
                model.getValueIsAdjusting());
    }

    public void testGetExtent() {
        assertEquals("ScrollBarModel.getExtent failed:",
                10,model.getExtent());
    }

    public void testSetExtent() {
        model.setExtent(10000);
        assertEquals("ScrollBarModel.setExtent failed:",
                10,model.getExtent());
    }

    public void testSetRangeProperties() {
        // Only the adjusting flag, the last argument, is expected to take effect; the range
        // numbers all keep their defaults.
        model.setRangeProperties(234892, 23489, 29080, 23748929, true);
        assertEquals("ScrollBarModel.setRangeProperties failed:",
                100,model.getMaximum());
        assertEquals("ScrollBarModel.setRangeProperties failed:",
                0,model.getMinimum());
        assertEquals("ScrollBarModel.setRangeProperties failed:",
                50,model.getValue());
        assertTrue("ScrollBarModel.setRangeProperties failed:",
                model.getValueIsAdjusting());
    }

    public void testAddChangeListener() {
        eventCount = 0;
        model.addChangeListener(changeListener);
        // setNewValue, unlike setValue, is expected both to change the value and to fire exactly
        // one change event.
        model.setNewValue(30);
        assertEquals("ScrollBarModel.addChangeListener failed:",
                1,eventCount);
    }

    public void testRemoveChangeListener() {
        // Reuses the add test so the listener is registered and that test's assertion is checked
        // too, then zeroes the count before the call under test.
        testAddChangeListener();
        eventCount = 0;
        model.removeChangeListener(changeListener);
        model.setNewValue(10);
        assertEquals("ScrollBarModel.removeChangeListener failed:",
                0,eventCount);
    }

    public void testAddLongListListener() {
        model.addLongListListener(compListener);
        eventCount = 0;
        // setValue is expected to fire exactly one long-list event; the count is zeroed after
        // adding the listener so only that event counts.
        model.setValue(99);
        assertEquals("ScrollBarModel.addLongListListener failed:",
                1,eventCount);
    }

    public void testRemoveLongListListener() {
        testAddLongListListener();
        model.removeLongListListener(compListener);
        eventCount = 0;
        model.setValue(28);
        assertEquals("ScrollBarModel.removeLongListListener failed:",
                0,eventCount);
    }

    public void testSetNewValue() {
        model.setNewValue(44);
        assertEquals("ScrollBarModel.setNewValue failed:",
                44,model.getValue());
    }

    protected void setUp() throws Exception {
        super.setUp();
        // A new model per test keeps one test's changes, such as a value set to 44, from reaching
        // the next.
        model = new ScrollBarModel();
    }
}
