package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IContainerNode;
import gov.va.med.hds.cd.prism.perspective.ILayoutNode;

/**
 * The layout of a perspective: a horizontal root box holding the nodes of the perspective
 * element.
 */
public class PerspectiveLayout {

	private BoxNode root = new BoxNode(0);

	public void add(ILayoutNode node) {
		root.add(node);
	}

	public IContainerNode getRoot() {
		return root;
	}
}
