/*
 * Tests CalendarTableModel as a fixed 6-by-7 grid of read-only Calendar cells around an anchor
 * date, and checks that listeners are told when the anchor moves to another month but not within
 * the same month. The private helpers hard-code the expected grid for July 1975.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.CalendarTableModel;
import gov.va.med.hds.util.CalendarMath;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import junit.framework.TestCase;

public class CalendarTableModelTest
extends TestCase 
implements TableModelListener
{
	/**
	 * Set only by tableChanged; JUnit 3 creates a fresh instance per test method, so it starts
	 * false in each test.
	 */
	private boolean tableChanged = false;
	
	public CalendarTableModelTest(String name) 
	{
		super (name);
	}

	public void testCreate ()
	{
		Calendar anchor = new GregorianCalendar (1975, Calendar.JULY, 23);
		CalendarTableModel model = new CalendarTableModel (anchor);
		
		assertEquals (anchor, model.getAnchorDate ());

		assertEquals (7, model.getColumnCount ());
		assertEquals (6, model.getRowCount ());

		for (int col = 0; col < 7; col++)
		{
			assertEquals (Calendar.class, model.getColumnClass (col));
		}

		Calendar date;
		for (int row = 0; row < 6; row++)
		{
			for (int col = 0; col < 7; col++)
			{
				assertFalse (model.isCellEditable (row, col));
				date = (Calendar) model.getValueAt (row, col);
				assertTrue (CalendarMath.isSameEra (anchor, date));
				assertTrue (CalendarMath.isSameYear (anchor, date));
				if (isPreviousMonth (row, col))
				{
					// Adding or subtracting one from the month number works only because July's
					// neighbours fall in the same year, which the era and year checks above also
					// rely on.
					assertEquals (anchor.get (Calendar.MONTH) - 1, date.get (Calendar.MONTH));
				}
				else if (isNextMonth (row, col))
				{
					assertEquals (anchor.get (Calendar.MONTH) + 1, date.get (Calendar.MONTH));
				}
				else
				{
					assertEquals (anchor.get (Calendar.MONTH), date.get (Calendar.MONTH));
				}
				assertEquals (getDate (row, col), date.get (Calendar.DATE));
			}
		}
	}
	
	public void testTableModelEvents ()
	{
		Calendar date = new GregorianCalendar (1975, Calendar.JULY, 23);
		CalendarTableModel model = new CalendarTableModel (date);
		model.addTableModelListener (this);
		
		assertFalse (tableChanged);
		
		// Moving 5 days gives July 28, still in July, so no event is expected; the next step adds
		// 5 months to reach December 28, which must fire one.
		date.add (Calendar.DATE, 5);
		model.setAnchorDate (date);
		
		assertFalse (tableChanged);
		
		date.add (Calendar.MONTH, 5);
		model.setAnchorDate (date);
		
		assertTrue (tableChanged);
	}

	private boolean isPreviousMonth (int row, int col)
	{
		return (row == 0) && (col < 2);
	}
	
	private boolean isNextMonth (int row, int col)
	{
		// Index 33 is row 4, column 5, the first August cell, so the rest of row 4 and all of row
		// 5 belong to the next month.
		return (row >= 5) || ((row == 4) && (col >= 5));
	}
	
	private int getDate (int row, int col)
	{
		// Cells are numbered row by row: July 1 sits at index 2, so indices 0 and 1 are June 29
		// and 30 (index + 29), 2 to 32 are July 1 to 31, and later cells restart at August 1
		// (index 41 gives 41 - 2 - 31 + 1 = 9).
		int index = (row * 7) + col;
		int julyStartIndex = 2;		// Cell index of July 1, 1975
		
		if (index < julyStartIndex)
		{
			return index + 29;
		}
		else if (index >= julyStartIndex && index < julyStartIndex + 31)
		{
			return index - julyStartIndex + 1;
		}
		else
		{
			return index - julyStartIndex - 31 + 1;
		}
	}
	
	public void tableChanged (TableModelEvent e)
	{
		tableChanged = true;
	}
}
