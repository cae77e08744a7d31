package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.EventListenerList;

public class DisplayField
	implements IDisplayField {

	/**
	 * Default width used until setColumnWidth is called.
	 */
	private int columnWidth = 80;
	private String id = "";
	private String listDisplayName = "";
	private String displayText = "";
	private String sortType = "";
	/**
	 * Two null slots by default. The array is stored and returned as given, not copied.
	 */
	private String[] sampleData = new String[2];
	private EventListenerList listeners = new EventListenerList();

	public DisplayField() {
	}

	/**
	 * Sets the width to display the column data.
	 * @param columnWidth the columnWidth to set
	 */
	public void setColumnWidth(int columnWidth) {
		int oldWidth = this.columnWidth;
		this.columnWidth = columnWidth;
		// Fires even when the width is unchanged, because events go straight to listeners with no
		// equal-value filtering.
		this.firePropertyChanged(
			new PropertyChangeEvent(
				this,
				"disp.columnWidth",
				new Integer(oldWidth),
				new Integer(columnWidth)));
	}

	/**
	 * Sets the identifying id
	 * @param id the id to set
	 */
	public void setID(Object id) {
		String oldVal = this.id;
		// A null id throws here. The event's new value is the object passed in, not its string
		// form.
		this.id = id.toString();
		this.firePropertyChanged(new PropertyChangeEvent(this, "disp.id", oldVal, id));
	}

	/**
	 * Sets the text to display as the column header
	 * @param displayText the displayText to set
	 */
	public void setDisplayText(String displayText) {
		String oldVal = this.displayText;
		this.displayText = displayText;
		this.firePropertyChanged(
			new PropertyChangeEvent(this, "disp.displayText", oldVal, displayText));
	}

	/**
	 * Retrives the display text to display in the column header
	 * @return the string associated with the column
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * Retrieves the unique identifying id of the column.
	 * @return the id
	 */
	public Object getID() {
		return id;
	}

	/**
	 * Retrieves the column width.
	 * @return the columnWidth
	 */
	public int getColumnWidth() {
		return columnWidth;
	}

	/**
	 * Retrieves the label to user in a list form.
	 * @return the listDisplayName
	 */
	public String getListDisplayName() {
		return listDisplayName;
	}

	/**
	 * Retrieves the sample data for this field to show the user how the data looks.
	 * @return the sampleData
	 */
	public String[] getSampleData() {
		return sampleData;
	}

	/**
	 * @return the sortType
	 */
	public String getSortType() {
		return sortType;
	}

	/**
	 * Sets the display name for this column for lists
	 * @param listDisplayName the listDisplayName to set
	 */
	public void setListDisplayName(String listDisplayName) {
		// This setter and the sample and sort setters fire no event.
		this.listDisplayName = listDisplayName;
	}

	/**
	 * Sets the sample data so that the user can view what the output of the data might look like.
	 * @param sampleData the sampleData to set
	 */
	public void setSampleData(String[] sampleData) {
		this.sampleData = sampleData;
	}

	/**
	 * @param sortType the sortType to set
	 */
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	/**
	 * Returns the category associated with this display field. Each category represents a different
	 * server request type for data.
	 * @return a string representing the category for this field.
	 */
	public String getCategory() {
		// First character of the id; for example, id "A12" gives "A", and an empty id gives "".
		String result = "";
		if (id != null && id.length() > 0) {
			result = id.substring(0, 1);
		}
		return result;
	}

	/**
	 * Performs an equality test based on the IDs of the objects being the same.
	 * @param o
	 * @return true if o inherits from DisplayField and o.id is equal to this.id.
	 */
	public boolean equals(Object o) {
		// Equality uses only the id. DisplayFieldList relies on this, so two fields with the same
		// id count as one.
		return (o instanceof DisplayField) && ((DisplayField) o).id.equals(this.id);
	}

	/**
	 * Returns the list display name
	 * @return the listDisplayName
	 */
	public String toString() {
		return listDisplayName;
	}

	/**
	 * Adds a listener to be notified of any changes to this display field.
	 * @param listener The interested observer.
	 */

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(
			PropertyChangeListener.class,
			listener);
	}

	/**
	 * Removes a listener so that it will no longer be notified of any changes
	 * to display fields.
	 * @param listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.remove(
			PropertyChangeListener.class,
			listener);
	}

	/**
	 * Fires a property changed event denoting that an attribute concerning this display field has
	 * changed.
	 */
	public void firePropertyChanged(PropertyChangeEvent e) {
		PropertyChangeListener[] list;
		// Counts listeners of every type, but only PropertyChangeListeners are ever registered
		// here.
		if (listeners.getListenerCount() > 0) {
			list =
				(PropertyChangeListener[]) listeners.getListeners(
					PropertyChangeListener.class);
			for (int i = 0; i < list.length; i++) {
				list[i].propertyChange(e);
			}
		}
	}
}
