package gov.va.med.hds.querytool;

import java.util.EventObject;

/**
 * The Query Collection Event class is used by the objects implementing
 * IQueryCollection as a means to notify the IQueryCollectionListeners of items
 * being added and removed from the collection.
 */
public class QueryCollectionEvent extends EventObject implements
        IQueryCollectionEvent
{

    /**
     * Stays 0 when the single-argument constructor is used and setEventID is never called.
     */
    private int eventID;
    /**
     * The array given by the caller is stored and returned as is, so later changes to it show
     * through getItems.
     */
    private ISoftListItem[] items;

    /**
     * Constructor.
     * @param source Object firing the event.
     */
    public QueryCollectionEvent(Object source)
    {
        super(source);
    }

    /**
     * Constructor with event id and items.
     * @param source Object firing the event.
     * @param eventID The int representing the event being fired.
     * @param items QueryListItems being changed in the collection
     */
    public QueryCollectionEvent(Object source,
                                int eventID,
                                ISoftListItem[] items)
    {
        super(source);
        this.eventID = eventID;
        this.items = items;
    }

    /**
     * Sets the event id
     * @param eventID The int representing events being fired
     */
    public void setEventID(int eventID)
    {
        this.eventID = eventID;
    }

    /**
     * Gets the event id.
     * @return eventID
     */
    public int getEventID()
    {
        return eventID;
    }

    /**
     * Sets the items populated in the event.
     * @param items QueryListItem[] being notified
     */
    public void setItems(ISoftListItem[] items)
    {
        this.items = items;
    }

    /**
     * Gets the items populated in the event.
     * @return QueryListItem[] being notified.
     */
    public ISoftListItem[] getItems()
    {
        return items;
    }
}
