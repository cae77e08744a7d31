package gov.va.med.hds.cd.spectrum;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;

/**
 * A tree used as an outline (a list of pages or categories): no root handles lines, one row per
 * node, and the renderer's tool tips shown.
 */
public class OutlineTree extends JTree {

	public OutlineTree() {
		this(null);
	}

	public OutlineTree(TreeModel model) {
		super(model);
		putClientProperty("JTree.lineStyle", "None");
		setCellRenderer(new OutlineRenderer(1));
		ToolTipManager.sharedInstance().registerComponent(this);
	}
}
