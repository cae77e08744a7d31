/*
 * Renders every header cell of a JTable with one reused JLabel: centered white text in the table's
 * font on HEADER_COLOR, with a one-pixel white line on the bottom and right edges to separate the
 * cells.
 */
package gov.va.med.hds.dashboard.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the headers of the dashboard patient table: white text on the header color.
 */
public class HeaderRendererX extends JLabel implements TableCellRenderer
{
	/**
	 * Public and not final, so assigning it changes every header drawn afterwards.
	 */
	public static Color HEADER_COLOR = new Color(0x33, 0x55, 0x88);

	public HeaderRendererX()
	{
		// A JLabel paints its background only when opaque.
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.white));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		setBackground(HEADER_COLOR);
		setForeground(Color.white);
		setFont(table.getFont());
		setText(null == value ? "" : value.toString());
		return this;
	}
}
