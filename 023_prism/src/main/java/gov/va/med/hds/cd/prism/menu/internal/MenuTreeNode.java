package gov.va.med.hds.cd.prism.menu.internal;

/**
 * A node of the menu tree. A node with a slice (the perspective id of its "context") shows only in
 * that perspective's menu bar.
 */
public abstract class MenuTreeNode implements Cloneable {

	private String id;
	private String slice;

	protected MenuTreeNode(String id, String slice) {
		this.id = id;
		this.slice = slice;
	}

	public String getId() {
		return id;
	}

	public String getSlice() {
		return slice;
	}

	/**
	 * Whether the node shows for that slice: nodes without a slice show always.
	 */
	boolean isIn(String slice) {
		return this.slice == null || this.slice.equals(slice);
	}

	protected Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
