package gov.va.med.hds.cd.prism.menu.internal;

/**
 * A menu item; its id is the id of its action.
 */
public class ActionNode extends MenuTreeNode {

	public ActionNode(String actionId, String slice) {
		super(actionId, slice);
	}
}
