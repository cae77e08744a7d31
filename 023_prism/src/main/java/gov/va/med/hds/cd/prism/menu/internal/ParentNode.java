package gov.va.med.hds.cd.prism.menu.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A node holding other nodes, in the order they were added.
 */
public class ParentNode extends MenuTreeNode {

	private List children = new ArrayList();

	public ParentNode(String id, String slice) {
		super(id, slice);
	}

	public List getChildren() {
		return children;
	}

	/**
	 * The child of that id visible in the slice, or null.
	 */
	MenuTreeNode getChild(String id, String slice) {
		for (int i = 0; i < children.size(); i++) {
			MenuTreeNode child = (MenuTreeNode) children.get(i);
			if (child.getId().equals(id) && child.isIn(slice)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * A deep copy: every child is copied as well.
	 */
	protected Object clone() {
		ParentNode copy = (ParentNode) super.clone();
		copy.children = new ArrayList();
		for (int i = 0; i < children.size(); i++) {
			copy.children.add(((MenuTreeNode) children.get(i)).clone());
		}
		return copy;
	}
}
