package gov.va.med.hds.cd.prism.menu.internal;

/**
 * A named place in a menu (or the menu bar) where other plugins put their menus and items; they
 * show where the slot sits.
 */
public class SlotNode extends ParentNode {

	public SlotNode(String id, String slice) {
		super(id, slice);
	}
}
