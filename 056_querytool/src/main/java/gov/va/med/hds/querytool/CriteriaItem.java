package gov.va.med.hds.querytool;

import java.util.LinkedList;
import java.util.List;

/**
 * Represents a criterion item in a set of criteria for a view.
 */
public class CriteriaItem
	implements ICriteriaItem {
		
	/**
	 * Defaults to 0, the top position.
	 */
	private int order = 0;
	private String tag = null;
	private String caption = null;
	private String constraintName = null;
	/**
	 * Stays "null.editor" until setEditorID is called.
	 */
	private Object editorID = "null.editor";
	/**
	 * Starts empty and has no setter. Callers change the selection through the live list that
	 * getValues returns.
	 */
	private List values = new LinkedList();

	/**
	 * Returns the caption to display for this criterion item.
	 * @return the caption.
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Returns the id of the GUI with which to edit the values.
	 * @return the id of the editor component.
	 */
	public Object getEditorID() {
		return editorID;
	}

	/**
	 * The name of the constraint for this criterion.
	 * @return the constraintName
	 */
	public String getConstraintName() {
		return constraintName;
	}

	/**
	 * The order in which to display the criteria.
	 * @return the order (greater numbers appear below smaller numbers)
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Returns the tag. A tag name must be unique for a view.
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Returns the selected values for this criterion.
	 * @return a list of strings representing all values currently selected.
	 */
	public List getValues() {
		return values;
	}

	/**
	 * Sets the caption for this criterion.
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Sets a registered Editor ID to edit this criterion.  See IEditorUIManager for registered ids.
	 * @param editorID the editorID to set
	 */
	public void setEditorID(Object editorID) {
		this.editorID = editorID;
	}

	/**
	 * Sets the constraint name for this criterion.
	 * @param name
	 */
	public void setConstraintName(String name) {
		this.constraintName = name;
	}

	/**
	 * Sets the display order for this criterion.
	 * @param order the order to display with 0 being at the top.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Sets the tag for this criterion.
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		// Uniqueness within a view is not checked here.
		this.tag = tag;
	}

}
