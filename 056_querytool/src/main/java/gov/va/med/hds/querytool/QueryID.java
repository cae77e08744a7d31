/*
 * Wraps a Comparable as a query identifier, with shared sentinel instances for "no query" and "not
 * yet saved". equals, hashCode and toString all delegate to the wrapped value, so the identity of
 * a QueryID instance does not matter.
 */
package gov.va.med.hds.querytool;

public class QueryID implements IQueryID
{
    private Comparable queryID = nullID;
    static public final QueryID nullID = new QueryID("nullID");
    static public final QueryID unsavedID = new QueryID("newID");


    public QueryID()
    {
    }

    public QueryID(Comparable id)
    {
        queryID = id;
    }

    public String toString()
    {
        return queryID.toString();
    }

    public void setQueryID(Comparable queryID)
    {
        this.queryID = queryID;
    }

    public boolean equals(Object o)
    {
        // A separately built QueryID wrapping an equal value equals the sentinel, so isValid
        // rejects it as well.
        return o instanceof QueryID && this.queryID.equals(((QueryID)o).
                queryID);
    }

    /**
     * Returns false for null and for either sentinel.
     */
    public static boolean isValid(IQueryID queryID)
    {
        return queryID != null && !queryID.equals(nullID) && !queryID.equals(
                unsavedID);
    }

    /**
     * An ID that wraps a sentinel returns 1. Otherwise the wrapped value is compared with the
     * argument's wrapped value.
     */
    public int compareTo(Object o)
    {
        return (this.equals(nullID) || this.equals(unsavedID)) ?
                1 : this.queryID.compareTo(o instanceof QueryID ? ((QueryID)o).queryID : o);
    }

    public int hashCode() {
        return queryID.hashCode();
    }


}
