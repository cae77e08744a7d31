/*
 * Event carrying an int event ID and a from/to index pair, all of which can be changed after
 * construction. The one-argument constructor leaves all three at 0.
 */
package gov.va.med.hds.querytool;

import java.util.EventObject;

public class QueryListEvent extends EventObject implements IQueryListEvent
{

    private int eventID;
    private int fromIndex;
    private int toIndex;

    public QueryListEvent(Object source)
    {
        super(source);
    }

    /**
     * The indexes are stored exactly as given, with no check of their order or range.
     */
    public QueryListEvent(Object source, int eventID, int fromIndex, int toIndex)
    {
        super(source);
        this.eventID = eventID;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    public int getEventID()
    {
        return eventID;
    }

    public void setEventID(int eventID)
    {
        this.eventID = eventID;
    }

    public int getFromIndex()
    {
        return this.fromIndex;
    }

    public void setFromIndex(int index)
    {
        this.fromIndex = index;
    }

    public int getToIndex()
    {
        return this.toIndex;
    }

    public void setToIndex(int index)
    {
        this.toIndex = index;
    }
}
