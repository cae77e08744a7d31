package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.dashboard.items.IDashboardItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Defines the interface to implemented by Data Access Objects (DAOs) for the
 * retrieval of dashboard items.
 */
public interface IDashboardItemDAO extends IDataAccessObject {

	/**
	 * A comparator that compares by descending date.
	 */
	static Comparator descendingDate = new Comparator() {

		// As an interface field this comparator is implicitly public, static and final, so one
		// instance is shared by every implementation and caller. It holds no state, so sharing it
		// is fine. It uses the raw Comparator type, so nothing checks at compile time what kind of
		// list it is applied to.
		public int compare(Object item1, Object item2) {
			// Both arguments must be IDashboardItem instances, or the cast throws
			// ClassCastException. A null list element is cast without error but then throws
			// NullPointerException when getDate() is called.
			Date date1 = ((IDashboardItem) item1).getDate();
			Date date2 = ((IDashboardItem) item2).getDate();
			// Both dates must be present before compareTo is called, since Date.compareTo throws
			// NullPointerException on a null argument.
			if ((null != date1) && (null != date2)) {
				// Arguments are swapped so the later date sorts first, giving newest-first order.
				// Comparing date1 to date2 instead would give ascending order.
				return date2.compareTo(date1);
			} else if (null != date1) {
				// An item with no date sorts after every dated item, so the ordering stays
				// consistent. Two items that both have no date compare as equal.
				return -1;
			} else if (null != date2) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	/**
	 * Attempts to retrieve a List of non-null <code>IDashboardItem</code>s.
	 * If none or null is returned, an empty list is returned.
	 * 
	 * @param allowFromDataStore
	 *            - If true, items may be retrieved from an underlying data store
	 *            if necessary (this is typically indicated for first time use);
	 *            otherwise, the implementation must rely only on those items
	 *            explicitly put into it or retrieved at prior times. This can
	 *            be helpful in cases where the DAO is part of a container and
	 *            wants to populate items incrementally or avoid multiple,
	 *            unnecessary unnecessary retrievals.
	 * @return the <code>List</code> as discussed above.
	 */
	public List getItems(boolean allowFromDataStore);

	/**
	 * Attempts to retrieve a List of non-null <code>IDashboardItem</code>s
	 * whose keys match those in the given list. If none or null is returned, an
	 * empty list is returned.
	 * 
	 * @param itemKeys
	 *            - the item Keys to retrieve
	 * @return the <code>List</code> as discussed above. The order of the items
	 *         returned should be in the order of the list parameter.
	 */
	public List getItems(List itemKeys);

	/**
	 * @param itemKey
	 *            - Attempts to retrieve an <code>IDashboardItem</code> whose
	 *            key matches the provided object.
	 * @return the <code>IDashboardItem</code> whose key matches the provided
	 *         object. If none is found, null is returned.
	 */
	public Object getItem(Object itemKey);

	/**
	 * @param criteria
	 *            - A user defined <code>Object</code> that controls the
	 *            retrieval of <code>IDashboardItem</code>s.
	 * @return A <code>List</code> of <code>IDashboardItem</code>s, or the
	 *         empty list if none. This returned list should be independent from
	 *         those returned by <code>getItems()</code>.
	 */
	public List getItems(Object criteria);

	/**
	 * Parses an item or items and creates <code>IDashboardItem</code>(s)
	 * therefrom. Typically, these items are passed to the <code>putItems()</code>
	 * method to store them in the DAO.
	 * 
	 * @param itemSource
	 *            - An <code>Object</code> (or group of Objects) representing
	 *            raw data of one or more items. The DAO should be coded
	 *            according to the <code>Object</code>s that it can
	 *            understand.
	 * @return A list of <code>IDashboardItem</code>s. If nothing is to be
	 *         returned, the empty list should be returned. The list contents are
	 *         independent of items returned by <code>getItems()</code> and
	 *         should not be put into the "known set" of items.
	 */
	public List parseItems(Object itemSource);

	/**
	 * Stores the given list of items into this DAO. Items may then be retrieved
	 * via <code>getItems()</code> and <code>getItem()</code>. The DAO
	 * implementation is free to ignore this method if it relies on an
	 * underlying data store for item retrieval.
	 * 
	 * @param items
	 *            - The List of <code>IDashboardItem</code>s that are to be
	 *            stored in this DAO.
	 */
	public void putItems(List items);

	/**
	 * Simple put method.
	 */
	public void putItem(Object item);

	/**
	 * Removes the given <code>IDashboardItem</code> object (or "key") from
	 * this DAO.
	 * 
	 * @param itemKey
	 *            - Any object that identifies the item to remove.
	 */
	public void deleteItem(Object itemKey);

	/**
	 * Removes the given group of <code>IDashboardItem</code>s from this DAO.
	 * 
	 * @param itemKeys
	 *            - A List of Objects that identify which
	 *            <code>IDashboardItem</code>s to remove.
	 */
	public void deleteItems(List itemKeys);

	public int size();

	/**
	 * Performs a variety of possible implementation-specific updates of items
	 * that may be contained by the DAO. This method is typically called to
	 * update items that have changed (implementation defined) or to retrieve
	 * new items from a data store as necessary. The DAO implementation itself
	 * completely controls which items to update, add or remove. The DAO
	 * implementation may ignore this request altogether and this method is
	 * called by a DAO manager to notify the DAO that something has happened.
	 * This method is not intended to reload all items, but may be used for this
	 * purpose if necessary.
	 * 
	 * @param promptIfPossible
	 *            - If true, indicates that the DAO implementation should take
	 *            the most direct action possible to perform updates (e.g., for
	 *            local caches, this might be an immediate "refresh"). Some DAO
	 *            implementations may choose to ignore this flag.
	 */
	public void updateItems(boolean promptIfPossible);

	/**
	 * Provides the same functionality as <code>updateItems(boolean)</code>
	 * with an additional List argument for tracking purposes. If implemented in
	 * a DAO, the List may be of any objects that uniquely identify the
	 * particular item(s) to be changed, such as the <code>String</code>
	 * object ID of a record, etc. This method allows "synchronization"
	 * operations to gracefully notify a DAO that something has changed in the
	 * data store, but not provide resynchronization of the entire data store.
	 * The entire data store should only be sync'd when it is absolutely
	 * necessary - for example, upon first use, or by explicit request by the
	 * user.
	 * 
	 * @param itemsChanged
	 *            - A List of items that have been changed.
	 * @param promptIfPossible
	 *            - Same as the parameter <code>updateItems(boolean)</code>
	 *            method.
	 */
	public void updateItems(List itemsChanged, boolean promptIfPossible);
}
