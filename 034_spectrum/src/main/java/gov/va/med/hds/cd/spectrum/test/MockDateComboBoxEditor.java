/*
 * Implements the date combo-box editor with minimal behavior for tests: it only stores and returns
 * a calendar and exposes an empty label. Listener, format and selection calls do nothing, and
 * getDateFormat returns null.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.IDateComboBoxEditor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.JLabel;

class MockDateComboBoxEditor implements IDateComboBoxEditor {

	private JLabel label = new JLabel();
	private Calendar date = null;

	public void addActionListener(ActionListener l) {
	}

	public void removeActionListener(ActionListener l) {
	}

        public Component getEditorComponent() {
		return label;
	}

	public Calendar getDate() {
	    return date;
	}

	public void setDate(Calendar date) {
	    this.date = date;
	}

	public DateFormat getDateFormat() {
	    return null;
	}
	
	public void setDateFormat(DateFormat format) {
	}
	
	public void selectAll() {
	}
}
