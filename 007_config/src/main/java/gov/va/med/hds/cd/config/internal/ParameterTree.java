/*
 * Adapts a tree of IParameterCategory nodes to Swing's TreeModel, leaving child lookup, counts,
 * indices and leaf tests to the nodes. Inserting, removing and renaming through this model change
 * the node first and then fire one TreeModelEvent carrying the parent's path, the child's index
 * and the child, so listeners see the tree already changed. Changes made on nodes directly reach
 * no listener.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Tree model over a root parameter category. Inserting, removing and renaming through the model
 * tell its listeners (a MutableConfiguration persists what they report).
 */
public class ParameterTree implements IParameterTree {

	private IParameterCategory root;

	private EventListenerList listeners = new EventListenerList();

	public ParameterTree(IParameterCategory root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return ((IParameterCategory) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((IParameterCategory) parent).getChildCount();
	}

	public boolean isLeaf(Object node) {
		return ((IParameterCategory) node).isLeaf();
	}

	public int getIndexOfChild(Object parent, Object child) {
		// Null arguments answer -1, as the TreeModel contract asks.
		if (parent == null || child == null) {
			return -1;
		}
		return ((IParameterCategory) parent).getIndex((IParameterCategory) child);
	}

	/**
	 * An edited node takes the new value's text as its name.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
		// Only the name changes; newValue is whatever the tree's cell editor committed, turned to
		// text.
		IParameterCategory node = (IParameterCategory) path.getLastPathComponent();
		node.setName(newValue.toString());
		IParameterCategory parent = node.getParent();
		fire(3, new TreeModelEvent(this, parent.getPath(), new int[] { parent.getIndex(node) },
				new Object[] { node }));
	}

	public void insertNodeInto(IParameterCategory child, IParameterCategory parent) {
		parent.insert(child);
		// The index is taken after insert, so it is the child's new position.
		fire(1, new TreeModelEvent(this, parent.getPath(), new int[] { parent.getIndex(child) },
				new Object[] { child }));
	}

	public void removeNodeFromParent(IParameterCategory node) {
		IParameterCategory parent = node.getParent();
		// Read before removeFromParent, since afterwards the parent no longer finds the node.
		int index = parent.getIndex(node);
		node.removeFromParent();
		fire(2, new TreeModelEvent(this, parent.getPath(), new int[] { index },
				new Object[] { node }));
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	/**
	 * kind: 1 inserted, 2 removed, 3 changed.
	 */
	private void fire(int kind, TreeModelEvent e) {
		// getListeners returns an array, so listeners added or removed during dispatch take effect
		// from the next event.
		TreeModelListener[] l = (TreeModelListener[]) listeners.getListeners(TreeModelListener.class);
		for (int i = 0; i < l.length; i++) {
			if (kind == 1) {
				l[i].treeNodesInserted(e);
			} else if (kind == 2) {
				l[i].treeNodesRemoved(e);
			} else {
				l[i].treeNodesChanged(e);
			}
		}
	}
}
