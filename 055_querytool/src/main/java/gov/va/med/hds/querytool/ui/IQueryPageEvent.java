/*
 * Event raised on a query page, identified by one of the ID constants and carrying its source, a
 * from index, a to index and an index array.
 */
package gov.va.med.hds.querytool.ui;

public interface IQueryPageEvent 
{
    /**
     * The event IDs are the constants 1 through 8, written with setEventID and read back with
     * getEventID.
     */
    public static final int CLEAR_ALL = 1;
    public static final int SELECT_ALL = 2;
    public static final int SELECT = 3;
    public static final int REMOVE = 4;
    public static final int MOVE_UP = 5;
    public static final int MOVE_DOWN = 6;
    public static final int MOVE_COLUMN = 7;
    public static final int COLUMN_RESIZE = 8;
    
    public int getFromIndex();
    public int getToIndex();
    public void setFromIndex( int fromIndex ); 
    public void setToIndex( int toIndex );
    public int getEventID();
    public void setEventID( int eventID );
    public Object getSource();
    public void setIndexArray( int[] indexArray );
    public int[] getIndexArray();
}
