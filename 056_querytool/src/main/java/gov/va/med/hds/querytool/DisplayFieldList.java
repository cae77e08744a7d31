/*
 * Keeps an ordered list of display fields with no duplicates and reports additions, removals,
 * moves and edits to registered ListDataListeners. Each field added gets the shared itemListener,
 * so its own property changes come back as a contents change at its current index. Removing a
 * field detaches that listener. While the changing flag is set, add announces nothing, and
 * clearing the flag fires one contents change over the whole list.
 */
package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class DisplayFieldList
	implements IDisplayFieldList {

	private List fields = new ArrayList();
	private EventListenerList propertyListeners = new EventListenerList();
	private boolean changing;

	private PropertyChangeListener itemListener =
		new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			processItemChange(e);
		}
	};

	public DisplayFieldList() {
	}

	public boolean add(IDisplayField displayField) {
		// Duplicates are judged by the field's equals, so a field equal to one already held is not
		// added and the call returns false.
		if (!fields.contains(displayField)) {
			int startSize = fields.size();
			fields.add(displayField);
			displayField.addPropertyChangeListener(itemListener);
			// While changing is true the addition stays silent; setChangingModel(false) later
			// reports it with the rest of the list.
			if (!changing && startSize != fields.size()) {
				fireListChanged(
					ListDataEvent.INTERVAL_ADDED,
					startSize,
					fields.size() - 1);
			}
			return true;
		}
		else {
			return false;
		}

	}

	/**
	 * Fires and processes any item specific change.
	 * @param e
	 */
	protected void processItemChange(PropertyChangeEvent e) {
		int pos = fields.indexOf(e.getSource());
		fireListChanged(ListDataEvent.CONTENTS_CHANGED, pos, pos);
	}

	public void addListDataListener(ListDataListener l) {
		propertyListeners.add(
			ListDataListener.class,
			l);
	}

	public IDisplayField get(int index) {
		// An index out of range returns null rather than throwing.
		if (index < fields.size() && index > -1) {
			return (IDisplayField) fields.get(index);
		}
		else {
			return null;
		}
	} // get

	public int size() {
		return fields.size();
	}

	public void removeListDataListener(ListDataListener l) {
		propertyListeners.remove(
			ListDataListener.class,
			l);
	}

	/**
	 * Despite the name, this returns the position, or -1 when the field is absent.
	 */
	public int contains(IDisplayField displayField) {
		return fields.indexOf(displayField);
	}

	protected void fireListChanged(int eventType, int startPos, int endPos) {
		if (propertyListeners.getListenerCount() > 0) {
			ListDataListener[] listeners =
				(ListDataListener[]) propertyListeners.getListeners(
					ListDataListener.class);
			ListDataEvent e =
				new ListDataEvent(this, eventType, startPos, endPos);
			for (int i = 0; i < listeners.length; i++) {
				switch (eventType) {
					case ListDataEvent.CONTENTS_CHANGED :
						listeners[i].contentsChanged(e);
						break;
					case ListDataEvent.INTERVAL_ADDED :
						listeners[i].intervalAdded(e);
						break;
					case ListDataEvent.INTERVAL_REMOVED :
						listeners[i].intervalRemoved(e);
						break;
				}
			}
		}
	}

	/**
	 * If setting the model change flag to false and it was true, then any items that have been added
	 * to the model are announced as new items, prompting the user interface to show those results.
	 * @param changing
	 */
	public void setChangingModel(boolean changing) {
		boolean oldChange = this.changing;
		this.changing = changing;
		// Only a change from true to false fires. On an empty list the event range is 0 to -1.
		if (oldChange && changing == false) {
			fireListChanged(
				ListDataEvent.CONTENTS_CHANGED,
				0,
				fields.size() - 1);
		}
	}

	/**
	 * Clears the list of all items.
	 */
	public void clearAll() {
		int oldSize = fields.size();
		// The listener is detached from each field before the list is emptied, so removed fields
		// no longer relay their changes here.
		for (int i = 0; i < oldSize; i++) {
			((IDisplayField) fields.get(i)).removePropertyChangeListener(itemListener);
		}
		fields.clear();
		if (oldSize > 0) {
			fireListChanged(ListDataEvent.INTERVAL_REMOVED, 0, oldSize - 1);
		}
	}

	public boolean remove(IDisplayField field) {
		int pos;
		if ((pos = fields.indexOf(field)) > -1) {
			removeAt(pos);
		}
		return pos > -1;
	}

	/* (non-Javadoc)
	   * @see gov.va.med.hds.querytool.IDisplayFieldList#removeAt(int)
	   */
	public IDisplayField removeAt(int position) {
		if (position <= fields.size() - 1 && position >= 0) {
			IDisplayField field = null;
			if (position > -1 && position < fields.size()) {
				field = (IDisplayField) fields.remove(position);
				// The removed field's listener is detached before listeners hear of the removal at
				// that single position.
				field.removePropertyChangeListener(itemListener);
				fireListChanged(
					ListDataEvent.INTERVAL_REMOVED,
					position,
					position);
			}
			return field;
		}
		else {
			return null;
		}
	}

	public int indexOf(IDisplayField item) {
		return fields.indexOf(item);
	}

	public void moveUp(int index) {
		if (fields.size() > 1 && index > 0 && index < fields.size()) {
			IDisplayField field = (IDisplayField) fields.remove(index);
			// For example, moveUp(2) takes the field out of index 2 and reinserts it at 1, then
			// reports a contents change from 2 to 1.
			fields.add(--index, field);
			fireListChanged(ListDataEvent.CONTENTS_CHANGED, index + 1, index);
		}
	}

	public void moveDown(int index) {
		if (fields.size() > 1 && index < fields.size() - 1 && index > -1) {
			IDisplayField field = (IDisplayField) fields.remove(index);
			// For example, in a three-field list moveDown(1) moves the field to index 2 and
			// reports 1 to 2. The guard excludes the last index.
			fields.add(++index, field);
			fireListChanged(ListDataEvent.CONTENTS_CHANGED, index - 1, index);
		}
	}

}
