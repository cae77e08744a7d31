/*
 * Draws patient cells with the default renderer's text and colors, plus four pixels of empty space
 * on the left and right.
 */
package gov.va.med.hds.dashboard.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the patient columns (name, SSN) of the dashboard patient table.
 */
public class PatientNameRendererX extends DefaultTableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The border is set after the superclass call on every render, because that call replaces
		// the label's border each time.
		label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		return label;
	}
}
