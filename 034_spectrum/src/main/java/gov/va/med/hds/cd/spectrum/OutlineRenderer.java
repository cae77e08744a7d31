package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Outline cell renderer: no icons, the node text as tool tip, and, while bold is in use, the
 * nodes of the top levels in bold.
 */
public class OutlineRenderer extends DefaultTreeCellRenderer {
	private int boldLevels;
	private boolean useBold = true;

	/**
	 * @param boldLevels how many levels below the root are drawn in bold
	 */
	public OutlineRenderer(int boldLevels) {
		this.boldLevels = boldLevels;
		setLeafIcon(null);
		setOpenIcon(null);
		setClosedIcon(null);
	}

	public void setUseBold(boolean useBold) {
		this.useBold = useBold;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		TreePath path = tree.getPathForRow(row);
		int level = (path == null) ? 0 : path.getPathCount() - 1;
		Font font = tree.getFont();
		if (font != null) {
			setFont(font.deriveFont(useBold && level <= boldLevels ? Font.BOLD : Font.PLAIN));
		}
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
