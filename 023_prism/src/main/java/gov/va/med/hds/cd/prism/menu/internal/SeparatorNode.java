/*
 * A menu tree leaf holding only the id and slice of MenuTreeNode.
 */
package gov.va.med.hds.cd.prism.menu.internal;

public class SeparatorNode extends MenuTreeNode {

	public SeparatorNode(String id, String slice) {
		super(id, slice);
	}
}
