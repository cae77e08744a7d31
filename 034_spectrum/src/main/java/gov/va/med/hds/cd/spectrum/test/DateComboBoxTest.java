/*
 * Tests DateComboBox construction from nothing, a Calendar, a Date and a selection model, along
 * with its action and property change notifications and how it keeps its editor's date in step
 * with the selection. Anonymous listeners store the event they receive in fields that each test
 * then inspects.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.BasicDateComboBoxEditor;
import gov.va.med.hds.cd.spectrum.date.DateComboBox;
import gov.va.med.hds.cd.spectrum.date.DefaultDateSelectionModel;
import gov.va.med.hds.cd.spectrum.date.IDateSelectionModel;
import gov.va.med.hds.util.CalendarMath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import junit.framework.TestCase;

public class DateComboBoxTest extends TestCase
{
	/**
	 * Both event fields start null because JUnit 3 makes a new instance for each test method; each
	 * listener overwrites its field, so only the last event received is kept.
	 */
	private ActionEvent actionEvent;
	private PropertyChangeEvent propertyChangeEvent;
	public DateComboBoxTest(String name) 
	{
		super(name);
	}

	/**
	 * Shared checks after construction: each constructor must leave the combo editable, enabled,
	 * with its popup hidden and a BasicDateComboBoxEditor as its editor.
	 */
	private void assertInitialState (DateComboBox combo)
	{
		assertTrue (combo.isEditable ());
		assertTrue (combo.isEnabled ());
		assertFalse (combo.isPopupVisible ());
		assertTrue (combo.getEditor () instanceof BasicDateComboBoxEditor);
	}
	
	public void testDefaultConstructor ()
	{
		DateComboBox combo = new DateComboBox ();
		// isSameDate is used instead of equals, since the two calendars may differ in time of day.
		assertTrue (CalendarMath.isSameDate (Calendar.getInstance (), 
				combo.getSelectedCalendar ()));
		assertInitialState (combo);
	}
	
	public void testCalendarConstructor ()
	{
		// Calendar months are zero-based, so (2005, 3, 5) is April 5, 2005, and (1997, 11, 2)
		// below is December 2, 1997.
		Calendar initialDate = new GregorianCalendar (2005, 3, 5);
		DateComboBox combo = new DateComboBox (initialDate);
		assertEquals (initialDate, combo.getSelectedCalendar ());
		assertInitialState (combo);
	}

	public void testDateConstructor ()
	{
		Calendar initialDate = new GregorianCalendar (1997, 11, 2);
		// The Date must yield a selected calendar equal to one built from the same fields, and
		// Calendar.equals requires both the same instant and matching calendar settings.
		DateComboBox combo = new DateComboBox (initialDate.getTime ());
		assertEquals (initialDate, combo.getSelectedCalendar ());
		assertInitialState (combo);
	}
	
	public void testModelConstructor ()
	{
		Calendar initialDate = new GregorianCalendar (1903, 7, 4); 
		IDateSelectionModel model = 
			new DefaultDateSelectionModel (initialDate);
		DateComboBox combo = new DateComboBox (model);
		// The combo must keep the exact model it was given, and its selected calendar must equal
		// the model's initial date.
		assertEquals (model, combo.getSelectionModel ());
		assertEquals (initialDate, combo.getSelectedCalendar ());
		assertInitialState (combo);
	}
	
	public void testActionEvent ()
	{
		DateComboBox combo = new DateComboBox ();
		combo.addActionListener (new ActionListener ()
				{
					public void actionPerformed (ActionEvent e)
					{
						actionEvent = e;
					}
				});
		assertNull (actionEvent);
		// Setting the date must notify action listeners before setSelectedDate returns, since the
		// check runs right after the call.
		combo.setSelectedDate (new GregorianCalendar (2005, 3, 5));
		assertNotNull (actionEvent);
	}
	
	public void testSelectionModelPropertyChange ()
	{
		DateComboBox combo = new DateComboBox ();
		combo.addPropertyChangeListener (new PropertyChangeListener ()
				{
					public void propertyChange (PropertyChangeEvent e)
					{
						propertyChangeEvent = e;
					}
				});

		assertNull (propertyChangeEvent);

		IDateSelectionModel oldModel = combo.getSelectionModel ();
		IDateSelectionModel newModel = new DefaultDateSelectionModel (); 
		combo.setSelectionModel (newModel);
		// Because only the last event is stored, these checks need the selectionModel change to be
		// the final property event fired during setSelectionModel.
		assertNotNull (propertyChangeEvent);
		assertEquals (combo, propertyChangeEvent.getSource ());
		assertEquals ("selectionModel", propertyChangeEvent.getPropertyName ());
		assertEquals (oldModel, propertyChangeEvent.getOldValue ());
		assertEquals (newModel, propertyChangeEvent.getNewValue ());
		assertEquals (newModel, combo.getSelectionModel ());
	}

	public void testEditablePropertyChange ()
	{
		DateComboBox combo = new DateComboBox ();
		combo.addPropertyChangeListener (new PropertyChangeListener ()
				{
					public void propertyChange (PropertyChangeEvent e)
					{
						propertyChangeEvent = e;
					}
				});

		assertNull (propertyChangeEvent);
		boolean oldEditableValue = combo.isEditable ();
		boolean newEditableValue = !oldEditableValue;
		// Inverting the current value guarantees a real change, so an event is expected; its old
		// and new values arrive boxed as Boolean.
		combo.setEditable (newEditableValue);
		assertNotNull (propertyChangeEvent);
		assertEquals (combo, propertyChangeEvent.getSource ());
		assertEquals ("editable", propertyChangeEvent.getPropertyName ());
		assertEquals (Boolean.valueOf (oldEditableValue), 
				propertyChangeEvent.getOldValue ());
		assertEquals (Boolean.valueOf (newEditableValue), 
				propertyChangeEvent.getNewValue ());
		assertEquals (newEditableValue, combo.isEditable ());
	}

	public void testEnabledPropertyChange ()
	{
		DateComboBox combo = new DateComboBox ();
		combo.addPropertyChangeListener (new PropertyChangeListener ()
				{
					public void propertyChange (PropertyChangeEvent e)
					{
						propertyChangeEvent = e;
					}
				});

		assertNull (propertyChangeEvent);
		boolean oldEnabledValue = combo.isEnabled ();
		boolean newEnabledValue = !oldEnabledValue;
		combo.setEnabled (newEnabledValue);
		assertNotNull (propertyChangeEvent);
		assertEquals (combo, propertyChangeEvent.getSource ());
		assertEquals ("enabled", propertyChangeEvent.getPropertyName ());
		assertEquals (Boolean.valueOf (oldEnabledValue), 
				propertyChangeEvent.getOldValue ());
		assertEquals (Boolean.valueOf (newEnabledValue), 
				propertyChangeEvent.getNewValue ());
		assertEquals (newEnabledValue, combo.isEnabled ());
	}
	
	public void testEditorUpdate ()
	{
		DateComboBox combo = new DateComboBox ();
		MockDateComboBoxEditor editor = new MockDateComboBoxEditor ();
		
		// Installing an editor must push the current selection into it, and later setSelectedDate
		// calls must keep it updated.
		combo.setEditor (editor);
		
		assertEquals (combo.getSelectedCalendar (), editor.getDate ());
		
		combo.setSelectedDate (new GregorianCalendar (1975, 6, 23));

		assertEquals (combo.getSelectedCalendar (), editor.getDate ());
	}
}
