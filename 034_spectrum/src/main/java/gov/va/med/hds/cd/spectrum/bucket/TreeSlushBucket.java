/*
 * Collects the IBufferItems a user picks in a JTree and hands them to MovingBucket. Selected paths
 * give the picked nodes, and a preorder walk from the root gives all of them. Only nodes whose
 * user object is an IBufferItem are kept, so branch nodes holding anything else never reach the
 * out-list.
 */
package gov.va.med.hds.cd.spectrum.bucket;

import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A slush bucket whose in-list is a tree of DefaultMutableTreeNodes holding IBufferItems. A
 * double click on a leaf selects it.
 */
public class TreeSlushBucket extends MovingBucket {
	/**
	 * Built with a null model, so the tree stays empty until setInBucketModel is called.
	 */
	private JTree tree = new JTree((TreeModel) null);

	public TreeSlushBucket() {
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				// A click outside any row gives a null path, and a double click on a branch node
				// does nothing.
				if (e.getClickCount() == 2 && path != null
						&& tree.getModel().isLeaf(path.getLastPathComponent())) {
					fireAction(SELECT);
				}
			}
		});
		setInBucketComponent(new JScrollPane(tree));
	}

	Object[] picked(boolean all) {
		List items = new ArrayList();
		if (all) {
			Object root = tree.getModel() == null ? null : tree.getModel().getRoot();
			// Select All needs a DefaultMutableTreeNode root. Any other root, or a null model,
			// gives an empty array. The preorder walk includes the root itself.
			if (root instanceof DefaultMutableTreeNode) {
				Enumeration e = ((DefaultMutableTreeNode) root).preorderEnumeration();
				while (e.hasMoreElements()) {
					add(items, e.nextElement());
				}
			}
		} else {
			TreePath[] paths = tree.getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++) {
				add(items, paths[i].getLastPathComponent());
			}
		}
		return items.toArray();
	}

	private static void add(List items, Object node) {
		// Every node must be a DefaultMutableTreeNode, or this cast throws.
		Object item = ((DefaultMutableTreeNode) node).getUserObject();
		if (item instanceof IBufferItem) {
			items.add(item);
		}
	}

	public void setInBucketModel(TreeModel model) {
		tree.setModel(model);
	}

	public TreeModel getInBucketModel() {
		return tree.getModel();
	}

	public void setSelectAllButtonState(boolean enabled) {
		setSelectAllButtonEnabled(enabled);
	}
}
