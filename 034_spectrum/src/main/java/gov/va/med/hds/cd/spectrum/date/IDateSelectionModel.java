package gov.va.med.hds.cd.spectrum.date;

import java.util.Calendar;

import javax.swing.event.ChangeListener;

/**
 * Holds one selected date (or none) and tells its listeners when it changes.
 */
public interface IDateSelectionModel {
	Calendar getSelectedDate();

	void setSelectedDate(Calendar date);

	void addChangeListener(ChangeListener l);

	void removeChangeListener(ChangeListener l);
}
