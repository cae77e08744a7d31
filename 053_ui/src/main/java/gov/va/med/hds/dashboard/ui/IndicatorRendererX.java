package gov.va.med.hds.dashboard.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws an item count of the dashboard patient table, centered; no items leave the cell blank.
 */
public class IndicatorRendererX extends DefaultTableCellRenderer
{
	public IndicatorRendererX()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		Object text = value;
		if (value instanceof Number && 0 == ((Number) value).intValue()) {
			text = "";
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
	}
}
