package gov.va.med.hds.cd.spectrum.date;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * The editing part of a DateComboBox: shows a date and lets the user type one. It fires an
 * ActionEvent when the user commits what was typed.
 */
public interface IDateComboBoxEditor {
	Component getEditorComponent();

	/**
	 * @return the date the editor holds, or null if its text is no date
	 */
	Calendar getDate();

	void setDate(Calendar date);

	DateFormat getDateFormat();

	void setDateFormat(DateFormat format);

	void selectAll();

	void addActionListener(ActionListener l);

	void removeActionListener(ActionListener l);
}
