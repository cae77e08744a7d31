package gov.va.med.hds.querytool;

import java.lang.ref.SoftReference;
import java.util.EventObject;

/**
 * Holds its query through a SoftReference, so the query can be collected. It keeps copies of the
 * display name and ID that answer once the query is gone.
 */
public class QueryListItem implements ISoftListItem {
    private SoftReference queryReference;
    private String displayName;
    private IQueryID queryID;

    private IFinalizeListener queryFinalListener = new IFinalizeListener() {
        public void preprocessFinalization(EventObject event) {
            fireQueryPreFinalization(event);
        }

    };

    private IHardReferenceManager refManager;

    /**
     * Constructor.
     */
    public QueryListItem() {
    }

    /**
     * Constructs a QueryListItem with the ID and DisplayName. The underlying
     * item is set to null.
     * 
     * @param id
     *            An instance of Comparable that represents the ID of an item
     *            held in the list.
     * @param displayName
     *            A String representing the user sees in the GUI.
     * @param refManager
     *            the reference manager that is managing the lifecyle of this
     *            object.
     */
    public QueryListItem(Object id, String displayName,
            IHardReferenceManager refManager) {
        this.refManager = refManager;
        init(id, displayName);
    }

    /**
     * Constructor that sets the objects at construction time. Reference
     * mananger may not be null.
     * 
     * @param id
     *            ID of the object being held in the list
     * @param item
     *            the object being held in the list
     * @param displayName
     *            the display name of the item being held in the list.
     * @param refManager
     *            the reference manager that is managing the lifecyle of this
     *            object.
     */
    public QueryListItem(Object id, Object item, String displayName,
            IHardReferenceManager refManager) {
        // The manager must be assigned before setItem runs, because setItem calls
        // refManager.addItem.
        this.refManager = refManager;

        setDisplayName(displayName);
        setID(id);
        setItem(item);
    }

    /**
     * Constructs a ListItem with the object as a SoftReference.
     * 
     * @param item
     *            the item being held in the list.
     * @param refManager
     *            the reference manager that is managing the lifecyle of this
     *            object.
     */
    public QueryListItem(final Object item, IHardReferenceManager refManager) {
        this.refManager = refManager;
        init(item);
    }

    /**
     * Init Method called from constructor to initialize values on an object.
     * 
     * @param item
     *            The item being held in the list.
     */
    private void init(final Object item) {
        // The item must be an IQuery; anything else throws ClassCastException.
        IQuery query = (IQuery) item;
        setDisplayName(query.getDisplayName());
        setID(query.getQueryID());
        setItem(query);
    }

    /**
     * Init Method called from constructor to initialize values on an object.
     * 
     * @param id
     *            The ID of the item being held in the list.
     * @param displayName
     *            The display name of the item being held in the list.
     */
    private void init(final Object id, final String displayName) {
        setDisplayName(displayName);
        setID(id);
    }

    /**
     * Gets the internal value of an object.
     * 
     * @return Instance of Object representing the item held in the list. IQuery
     *         in this specific case. If item is not in memory or this object
     *         was constructed with an Object to begin with this method may
     *         return null.
     */
    public Object getItem() {

        Object query = queryReference != null ? queryReference.get() : null;
        if (query != null) {
            return query;
        }
        return null;
    }

    /**
     * Uses a SoftReference to store the object and add as a finalization event
     * listener.
     * 
     * @param item
     *            Instance of item being held in the ListItem
     */
    public void setItem(Object item) {
        Object previous = queryReference != null ? queryReference.get() : null;
        if (previous != null) {
            // Detach the previously held query first
            IQuery q = (IQuery) previous;
            try {
                // Manager failures are ignored here and in addItem below; the reference swap goes
                // ahead either way.
                refManager.removeItem(q);
            } catch (HardReferenceManagerException e) {

            }
            q.removeFinalizeListener(queryFinalListener);
            setValuesFromQuery(q);
        }

        // Clearing the reference keeps whatever name and ID are already cached.
        if (item == null) {
            queryReference = null;
            return;
        }

        IQuery query = (IQuery) item;

        try {
            refManager.addItem(query);
        } catch (HardReferenceManagerException e) {
        }
        // Create SoftReference
        queryReference = new SoftReference(query);
        // Create Finalization Listener
        query.addFinalizeListener(queryFinalListener);

        // init the local class properties to match the item object.
        setValuesFromQuery(query);
    }

    /**
     * Gets the DisplayName of the item being inserted in the list.
     * 
     * @return The DisplayName of the item.
     */
    public String getDisplayName() {
        // Reads live from the query while it is still reachable, otherwise from the cached copy.
        Object query = queryReference != null ? queryReference.get() : null;
        if (query != null) {
            return ((IQuery) query).getDisplayName();
        }
        return displayName;
    }

    /**
     * Sets the DisplayName of the item for representation in the GUI.
     * 
     * @param name
     */
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    /**
     * Gets the ID of the object.
     * 
     * @return Comparable implementation that is the ID of the object being held
     *         in the list.
     */
    public Object getID() {
        Object query = queryReference != null ? queryReference.get() : null;
        if (query != null) {
            return ((IQuery) query).getQueryID();
        }
        return queryID;
    }

    /**
     * Sets the ID of the object being held in the list.
     * 
     * @param queryID
     *            The ID of the object being held in the list. Comparable.
     */
    public void setID(Object queryID) {
        // The argument must be an IQueryID, or a ClassCastException is thrown.
        this.queryID = (IQueryID) queryID;
    }

    /**
     * Returns the DisplayName of the object. JComponents and JLists - etc use
     * this method to display the items.
     * 
     * @return String version of the DisplayName.
     */
    public String toString() {
        return this.getDisplayName();
    }

    /**
     * Checks equality with other ListItems or Objects that implement
     * ISoftListItem. As long as the DisplayName and ID equality == true than
     * this method will return equal == true.
     * 
     * @param o
     *            Instance of ISoftListItem
     * @return <CODE>true</CODE> if instance of ISoftListItem and ID of
     *         instances are ==.
     */
    public boolean equals(Object o) {
        // Matches any ISoftListItem with an equal ID and the same display name, ignoring case.
        return o instanceof ISoftListItem
                && ((ISoftListItem) o).getID().equals(this.getID())
                && ((ISoftListItem) o).getDisplayName().equalsIgnoreCase(
                        this.getDisplayName());
    }

    /**
     * Returns a hash code based on the ID, consistent with equals.
     * 
     * @return hash code of the ID, or 0 if there is no ID.
     */
    public int hashCode() {
        Object id = getID();
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Compares the DisplayName of other ISoftListItems for equality, Not
     * Case-Sensitive.
     * 
     * @param o
     *            Instance of ISoftListItem.
     * @return int as a result of the comparison.
     */
    public int compareTo(Object o) {
        return this.getDisplayName()
                .compareToIgnoreCase(((ISoftListItem) o).getDisplayName());
    }

    /**
     * Sets the underlying value to the QueryID and DisplayName from the
     * instance of the IQuery object. The underlying value is removed fromthe
     * reference manager.
     * 
     * @param event
     *            FinalizationEvent
     */
    private void fireQueryPreFinalization(EventObject event) {
        // The source is the query about to be finalized.
        IQuery q = (IQuery) event.getSource();
        if (refManager != null) {
            try {
                refManager.removeItem(q);
            } catch (HardReferenceManagerException e) {

            }
        }
        setValuesFromQuery(q);
    }

    /**
     * Helper method to set the internal values from the query object passed in.
     * This is used when a query is set or replaced and when a query is about
     * to be finalized.
     * 
     * @param q
     */
    private void setValuesFromQuery(IQuery q) {
        // The copies hold no reference to the query. The ID object is kept as is, so it stays
        // equal to the original.
        this.displayName = new String(q.getDisplayName());
        this.queryID = q.getQueryID();
    }

    public void setReferenceManager(IHardReferenceManager referenceManager) {
        this.refManager = referenceManager;
    }

    public IHardReferenceManager getReferenceManager() {
        return refManager;
    }
}
