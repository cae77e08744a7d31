package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.DefaultDateSelectionModel;
import gov.va.med.hds.cd.spectrum.date.IDateSelectionModel;
import gov.va.med.hds.util.CalendarMath;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import junit.framework.TestCase;

/**
 * Tests for Date selection model.
 */
public class DateSelectionModelTest extends TestCase
        implements ChangeListener {
    
    /**
     * Set only by stateChanged. Tests clear it before each step they check.
     */
    private boolean dateChanged = false;

    public DateSelectionModelTest(String name) {
        super(name);
    }

    public void testCreate() {
        IDateSelectionModel model = new DefaultDateSelectionModel();

        // Default constructor sets date to today
        Calendar today = Calendar.getInstance();
        // The model's "today" and this one are created at different instants, so only the date
        // part is compared.
        assertTrue(CalendarMath.isSameDate(today, model.getSelectedDate()));

        // Create with specific date
        Calendar date = new GregorianCalendar(1975, 6, 23);
        model = new DefaultDateSelectionModel(date);
        assertEquals(date, model.getSelectedDate());
    }

    /*
     * Test if change events are sent on proper occasions.
     */
    public void testChangeEvents() {
        IDateSelectionModel model = new DefaultDateSelectionModel(
                new GregorianCalendar(1975, 6, 23));
        // The test itself is the listener, through stateChanged.
        model.addChangeListener(this);
        
        Calendar today = Calendar.getInstance();
        
        assertFalse(dateChanged);
        
        // Set something different - should set changed flag
        model.setSelectedDate(today);
        
        assertTrue(dateChanged);
        assertEquals(today, model.getSelectedDate());
        
        // Set same - changed flag should not be set
        dateChanged = false;
        assertFalse(dateChanged);
        
        // Setting the same Calendar instance again must not fire a change event.
        model.setSelectedDate(today);
        
        assertFalse(dateChanged);
        assertEquals(today, model.getSelectedDate());
        
        // Set to null should set changed flag
        dateChanged = false;
        assertFalse(dateChanged);
        
        // null is accepted and counts as a change from a non-null date.
        model.setSelectedDate(null);
        
        assertTrue(dateChanged);
        assertNull(model.getSelectedDate());
    }
    
    public void stateChanged(ChangeEvent e) {
        dateChanged = true;
    }
}
