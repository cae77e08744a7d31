/*
 * Holds child layout nodes in the order they were added and returns a new array on each call, so
 * callers cannot change the stored list.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in a row (orientation 0) or a column (orientation 1).
 */
public class BoxNode extends LayoutNode implements IContainerNode {

	private List children = new ArrayList();

	public BoxNode(int orientation) {
		setOrientation(orientation);
	}

	public void add(ILayoutNode node) {
		children.add(node);
	}

	public ILayoutNode[] getChildren() {
		return (ILayoutNode[]) children.toArray(new ILayoutNode[children.size()]);
	}
}
