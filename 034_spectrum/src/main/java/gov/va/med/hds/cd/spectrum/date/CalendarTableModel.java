package gov.va.med.hds.cd.spectrum.date;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * The days of the anchor date's month as a 6 x 7 grid of Calendars, Sunday first; the cells
 * before and after the month hold the days of the months around it. The table changes only when
 * the anchor moves to another month.
 */
public class CalendarTableModel extends AbstractTableModel {
	private static final String[] DAY_NAMES = new DateFormatSymbols().getShortWeekdays();
	private Calendar anchor;

	public CalendarTableModel(Calendar anchor) {
		this.anchor = (Calendar) anchor.clone();
	}

	public Calendar getAnchorDate() {
		return (Calendar) anchor.clone();
	}

	public void setAnchorDate(Calendar date) {
		boolean sameMonth = date.get(Calendar.ERA) == anchor.get(Calendar.ERA)
				&& date.get(Calendar.YEAR) == anchor.get(Calendar.YEAR)
				&& date.get(Calendar.MONTH) == anchor.get(Calendar.MONTH);
		anchor = (Calendar) date.clone();
		if (!sameMonth) {
			fireTableDataChanged();
		}
	}

	public int getRowCount() {
		return 6;
	}

	public int getColumnCount() {
		return 7;
	}

	public String getColumnName(int column) {
		return DAY_NAMES[Calendar.SUNDAY + column];
	}

	public Class getColumnClass(int column) {
		return Calendar.class;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int row, int column) {
		Calendar date = (Calendar) anchor.clone();
		date.set(Calendar.DATE, 1);
		int first = date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		date.add(Calendar.DATE, row * 7 + column - first);
		return date;
	}
}
