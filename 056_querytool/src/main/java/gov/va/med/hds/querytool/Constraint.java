package gov.va.med.hds.querytool;

import gov.va.med.hds.util.mumps.NameValuePair;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * Holds the values set for each tag and a parent-to-children tree of tags. It also keeps a change
 * counter that open iterators compare against.
 */
public class Constraint
	implements IConstraint {

	private EventListenerList eventListeners = new EventListenerList();
	private HashMap relationshipTree = new HashMap();
	private Map childMap = new HashMap();
	/**
	 * Bumped by value, tag, relationship and data-needed listener changes. A ConstraintIterator
	 * copies it when created and fails once it differs, so only inequality matters, not the
	 * amount.
	 */
	private int changeCount;
	/**
	 * One shared listener is attached to every added value. It relays each value change as a
	 * "parm" event carrying the value's own old and new values.
	 */
	private PropertyChangeListener valueListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			processValueChange(evt);
		}
	};
	
	/**
	 * Registers a listener that is notified whenever the parameters for
	 * this view have to be set for the data to be viewed.
	 * @param listener
	 */
	public void addDataNeededListener(IParmDataNeededListener listener) {
		eventListeners.add(IParmDataNeededListener.class, listener);
		changeCount++;
	}

	private void processValueChange(PropertyChangeEvent e) {
		firePropertyChange("parm", e.getOldValue(), e.getNewValue());
	}

	/**
	 * Removes a listener registered to be notified when data parameters
	 * need to be set for this view.
	 * @param listener
	 */
	public void removeDataNeededListener(IParmDataNeededListener listener) {
		eventListeners.remove(IParmDataNeededListener.class, listener);
		changeCount++;
	}

	/**
	 * Adds a value to the list kept for its id.
	 * @param value
	 */
	public void addValue(IValue value) {
		// Values with the same ID share one list in insertion order. Adding the same value twice
		// stores it twice.
		if (!childMap.containsKey(value.getID())) {
			childMap.put(value.getID(), new ArrayList());
		}
		List list = (List) childMap.get(value.getID());
		list.add(value);
		changeCount++;
		value.addPropertyChangeListener(valueListener);
		// Fired only after the value is stored and listened to, so listeners can already find it.
		firePropertyChange("parm.addConstraint", null, value);
	}

	/**
	 * Adds all tags that currently have values to the given list.
	 * @param list the list receiving the tags
	 */
	public void getSetTags(List list) {
		// Adds keys only, in HashMap order, and only tags that currently hold values.
		list.addAll(childMap.keySet());
	}

	/**
	 * clears a tag and its values and any children tags
	 * @param tag the tag to clear.
	 * @return the tags that were removed.
	 */
	public List clearTag(Object tag) {
		// The result lists removed tags depth first from the given tag. It is passed as the
		// event's old value.
		List result = new ArrayList();
		clearTags(tag, result);
		changeCount++;
		firePropertyChange("parm.clearConstraint", result, null);
		return result;
	} // clearTag

	/**
	 * The tag itself is removed only if it holds values, but its children in the relationship tree
	 * are visited either way. The tree itself is left unchanged.
	 */
	private void clearTags(Object tag, List removedList) {
		if (childMap.containsKey(tag)) {
			List itemList = (List) childMap.get(tag);
			if (itemList != null && itemList.size() > 0) {
				for (Iterator it = itemList.iterator(); it.hasNext();) {
					((IValue) it.next()).clearListeners();
				}
			}
			removedList.add(tag);
			childMap.remove(tag);
		}
		List list = (List) relationshipTree.get(tag);
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					clearTags(list.get(i), removedList);
				}
			}
		}
		// Runs at every recursion level, so one clear can raise the counter several times.
		changeCount++;
	}

	/**
	 * Tests for the presence of tag.  If not present, a fireDataNeeded
	 * event is launched and the source class needs to set all the items
	 * in the tag and its children.
	 * @param tag the tag whose value(s) you are looking for.
	 */
	public void setTag(Object tag) {
		// Tags that already hold values are silent. 1001 is ActionEvent.ACTION_PERFORMED, and the
		// command for tag "12" would be "parm.12".
		if (!childMap.containsKey(tag)) {
			fireDataNeeded(
				new ActionEvent(this, 1001, 
					"parm." 
					  + tag.toString()
					  ));
		} // if
	}
	
	/**
	 * Notifies any external view listening that data is needed to be displayed for the view to be shown correctly.
	 * @param e
	 */
	public void fireDataNeeded( ActionEvent e ) {
		// Listeners are called on the caller's thread in registration order.
		if ( eventListeners.getListenerCount(
			IParmDataNeededListener.class ) > 0 ) {
			EventListener [] s = eventListeners.getListeners(IParmDataNeededListener.class);
			for ( int i = 0; i < s.length; i++ ) {
				IParmDataNeededListener listener = (IParmDataNeededListener) s[i];
				listener.actionPerformed( e );
			}
		}		
	}

	/**
	 * Adds a parent/child relationship to this view.
	 * @param text the relationship, parsed as a NameValuePair of parent and child
	 */
	public void addRelationship(String text) {
		// The left side of the pair is the parent and the right side the child. A child added
		// twice is listed twice. Values in childMap are not touched.
		NameValuePair item = new NameValuePair(text);
		String parent = item.getLeft();
		String child = item.getRight();
		// add item to relationships
			if (!relationshipTree.containsKey(parent)) {
				List list = new ArrayList();
				relationshipTree.put(parent, list);
			}
			List items = (List) relationshipTree.get(parent);
			items.add(child);
			firePropertyChange("parm.addConstraint", null, child);
		changeCount++;
	}
	
	/**
	 * Clears all child items, but leaves all relationships.
	 */
	public void clearAll() {
		for (Iterator it = childMap.values().iterator(); it.hasNext();) {
			List list = (List) it.next();
			if (list != null && list.size() > 0) {
				for (Iterator lit = list.iterator(); lit.hasNext();) {
					((IValue) lit.next()).clearListeners();
				}
			}
		}
		childMap.clear();
		firePropertyChange("parm.clearConstraint", null, null);
		changeCount++;
	} // clearAll
	
	/**
	 * Clears all relationships, but leaves all children
	 */
	public void clearRelationships() {
		relationshipTree.clear();
		firePropertyChange("parm.clearConstraint", null, null);
		changeCount++;
	}
	
	/**
	 * Checks to determine that all parameters have been set.
	 * @return true if every value that is not read only has values.
	 */
	public boolean isValueSetComplete() {
		// Stops at the first value that is not read only and has null or empty values. With no
		// values at all, this returns true.
		boolean result = true;
		for (Iterator it = childMap.values().iterator(); it.hasNext() && result;) {
			List items = (List) it.next();
			if (items == null && items.size() <= 1) continue;
			for (int j = 0; j < items.size(); j++) {
				IValue item = (IValue) items.get(j);
				if (!item.isReadOnly() && (item.getValues()==null || item.getValues().size() < 1)) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the values set for a tag.
	 * @return the list of values, or null if none are set
	 */
	public List getCriterion(Object id) {
		// Returns the live internal list, so edits to it do not bump the change counter.
		return (List) childMap.get(id);
	}

	/**
	 * Returns an iterator over all values, walking the relationship tree from the root "0".
	 * @return the iterator
	 */
	public Iterator iterator() {
		// Visits values depth first, starting at tag "0" and following relationships in the order
		// they were added.
		return new ConstraintIterator();
	}

	/**
	 * Returns all display field categories used by the values in this view.
	 * @return a List of String field types.
	 */
	public List getDisplayFieldTypes() {
		// Categories are deduplicated and kept in first-seen order. Changing this constraint
		// during the loop makes the iterator throw.
		List list = new ArrayList();
		for ( Iterator i = this.iterator(); i.hasNext(); ) {
			IValue value = (IValue) i.next();
			String constraintName = null;
			if ( value.getDisplayFieldCategory() != null ) {
				constraintName = value.getDisplayFieldCategory().toString();
				if ( !list.contains( constraintName )) {
					list.add( constraintName );
				}
			}
		}
		return list;
	}
	
	/**
	 * Registers a listener to be notified of any changes in this view.
	 * @param listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Property listener changes do not bump the change counter, so they never invalidate open
		// iterators.
		eventListeners.add(PropertyChangeListener.class, listener);
	}

	/**
	 * Removes a listener registered to notified of any changes in this view.
	 * @param listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		eventListeners.remove(PropertyChangeListener.class, listener);
	}
	
	/**
	 * No event object is built when no property listeners are registered.
	 */
	private void firePropertyChange( String changeID, Object oldValue, Object newValue ) {
		if ( eventListeners.getListenerCount(
				PropertyChangeListener.class ) > 0 ) {
			PropertyChangeEvent e = new PropertyChangeEvent(
					this,
					changeID,
					oldValue,
					newValue);
			PropertyChangeListener [] listeners = (PropertyChangeListener[]) eventListeners.getListeners( 
					PropertyChangeListener.class
					);
			for ( int i = 0; i < listeners.length; i++ ) {
				listeners[i].propertyChange( e );
			}
		}		
	}

	/**
	 * Pre-order walk. rootList is the path from "0" to the current tag, array holds that tag's
	 * values, and pos is the index into array. con is the value fetched ahead, null once the walk
	 * is done.
	 */
	private class ConstraintIterator implements Iterator {

		private int count = changeCount;
		private LinkedList rootList;
		private List array;
		/**
		 * Placeholder; set to -1 each time a tag's value list is loaded.
		 */
		private int pos = -2;
		private IValue con;
		private IValue oldCon;

		public ConstraintIterator() {
			rootList = new LinkedList();
			rootList.add("0");
			// The first value is fetched ahead so hasNext is right before any call to next.
			getNext();
		}

		/**
		 * Advances con to the next value. It recurses once for each tag skipped or exhausted.
		 */
		private void getNext() {
			checkChanges();
			if (rootList.size() < 1) {
				con = null;
			}
			else if (array != null) {
				pos++;
				if (pos < array.size()) {
					con = (IValue) array.get(pos);
				}
				else {
					array = null;
					getNextNode();
					getNext();
				}
			}
			else if (childMap.containsKey(rootList.getLast())) {
				array = (List) childMap.get(rootList.getLast());
				pos = -1;
				getNext();
			}
			else {
				getNextNode();
				getNext();
			}
		}

		/**
		 * Descends to the first child if the current tag has children. Otherwise it backs up to
		 * the nearest ancestor with a later sibling and moves there.
		 */
		private void getNextNode() {
			checkChanges();
			if (relationshipTree.containsKey(rootList.getLast())) {
				List list = (List) relationshipTree.get(rootList.getLast());
				rootList.add(list.get(0));
			}
			else {
				while (true) {
					Object endItem = rootList.removeLast();
					// Removing the root empties rootList, which getNext reads as the end of the
					// walk.
					if (rootList.size() < 1) break;
					Object item = rootList.getLast();
					List list = (List) relationshipTree.get(item);
					int index = list.indexOf(endItem) + 1;
					if (index < list.size()) {
						rootList.add(list.get(index));
						break;
					}
				}
			}
		}

		/* (non-Javadoc)
		   * @see java.util.Iterator#hasNext()
		   */
		public boolean hasNext() {
			checkChanges();
			return (con != null);
		}

		/* (non-Javadoc)
		   * @see java.util.Iterator#next()
		   */
		public Object next() {
			checkChanges();
			oldCon = con;
			getNext();
			return oldCon;
		}

		/* (non-Javadoc)
		   * @see java.util.Iterator#remove()
		   */
		public void remove() {
			// Wrapped in RuntimeException, so a catch of UnsupportedOperationException alone will
			// not see it.
			throw new RuntimeException(
				new UnsupportedOperationException(
					"ConstraintIterator does not support the remove method."));
		}

		private void checkChanges() {
			// Wrapped the same way, so callers must unwrap the cause to find
			// ConcurrentModificationException.
			if (count != changeCount) {
				throw new RuntimeException(
					new ConcurrentModificationException(
						"ConstraintIterator failed due to the underlying model changing."));
			} // if
		}
	}
}
