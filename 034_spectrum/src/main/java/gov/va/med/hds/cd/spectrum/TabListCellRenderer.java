package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer that lines up the tab separated parts of an item's text in columns: the
 * part after the n-th tab starts at the n-th tab stop (in pixels), or just after the text before
 * it when that runs past the stop.
 */
public class TabListCellRenderer extends DefaultListCellRenderer {
	private static final int GAP = 5;
	private int[] tabs = new int[0];
	private String[] parts = new String[0];

	public void setTabs(int[] tabs) {
		this.tabs = tabs;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		parts = getText().split("\t", -1);
		return this;
	}

	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.setColor(getForeground());
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		Insets insets = getInsets();
		int y = insets.top + fm.getAscent();
		int x = 0;
		for (int i = 0; i < parts.length; i++) {
			x = partStart(i, x);
			g.drawString(parts[i], insets.left + x, y);
			x += fm.stringWidth(parts[i]);
		}
	}

	/**
	 * @param end where the text before part i ends
	 */
	private int partStart(int i, int end) {
		if (i == 0) {
			return 0;
		}
		return (i - 1 < tabs.length) ? Math.max(end + GAP, tabs[i - 1]) : end + GAP;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		Insets insets = getInsets();
		int x = 0;
		for (int i = 0; i < parts.length; i++) {
			x = partStart(i, x) + fm.stringWidth(parts[i]);
		}
		return new Dimension(x + insets.left + insets.right,
				fm.getHeight() + insets.top + insets.bottom);
	}
}
