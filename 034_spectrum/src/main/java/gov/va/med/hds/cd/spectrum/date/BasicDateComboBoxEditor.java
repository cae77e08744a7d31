package gov.va.med.hds.cd.spectrum.date;

import gov.va.med.hds.util.date.FlexibleDateFormat;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Date editor on a text field. It shows dates in its format and reads typed dates with it (the
 * default format also reads the locale's date styles). Enter fires the ActionEvent.
 */
public class BasicDateComboBoxEditor implements IDateComboBoxEditor {
	private JTextField field = new JTextField(10);
	private DateFormat format = new FlexibleDateFormat();
	private Calendar date;

	public BasicDateComboBoxEditor() {
		// The combo box around the field draws the border.
		field.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
	}

	public Component getEditorComponent() {
		return field;
	}

	public Calendar getDate() {
		String text = field.getText().trim();
		if (text.length() == 0) {
			return null;
		}
		if (date != null && text.equals(format.format(date.getTime()))) {
			return date;
		}
		try {
			Calendar result = (Calendar) (date != null ? date.clone() : Calendar.getInstance());
			result.setTime(format.parse(text));
			return result;
		} catch (ParseException e) {
			return null;
		}
	}

	public void setDate(Calendar date) {
		this.date = date;
		field.setText(date == null ? "" : format.format(date.getTime()));
	}

	public DateFormat getDateFormat() {
		return format;
	}

	public void setDateFormat(DateFormat format) {
		this.format = format;
		setDate(date);
	}

	public void selectAll() {
		field.selectAll();
	}

	public void addActionListener(ActionListener l) {
		field.addActionListener(l);
	}

	public void removeActionListener(ActionListener l) {
		field.removeActionListener(l);
	}
}
