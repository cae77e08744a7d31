/*
 * Query list change notice: one of the three INTERVAL codes plus the affected range given by
 * getFromIndex and getToIndex.
 */
package gov.va.med.hds.querytool;

public interface IQueryListEvent {
    public static final int INTERVAL_ADDED = 1;
    public static final int INTERVAL_REMOVED = 2;
    public static final int INTERVAL_CHANGED = 3;  
    
    public int getEventID();
    public void setEventID(int x);
    public int getFromIndex();
    public void setFromIndex(int x);
    public int getToIndex();
    public void setToIndex(int x);
    public Object getSource();
    
}
