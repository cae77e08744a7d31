package gov.va.med.hds.querytool.ui;

import java.util.EventObject;

/**
 * An implementor of an event to show movement in and out of query pages.
 */
public class QueryPageEvent extends EventObject implements IQueryPageEvent {

	/**
	 * -1 stands for unset, and the single-argument constructor leaves all three at -1.
	 */
	private int fromIndex = -1;
	private int toIndex = -1;
	private int eventID = -1;

	private int[] indexArray;
	
	public QueryPageEvent(Object source, int eventID, int fromIndex, int toIndex) {
		super(source);
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.eventID = eventID;	
	}
	
	public QueryPageEvent(Object source) {
		super(source);
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#getFromIndex()
	 */
	public int getFromIndex() {
		return fromIndex;
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#getToIndex()
	 */
	public int getToIndex() {
		return toIndex;
	}
	
	/**
	 * Method setFromIndex.
	 * @param fromIndex
	 */
	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}

	/**
	 * Method setToIndex.
	 * @param toIndex
	 */
	public void setToIndex(int toIndex) {
		this.toIndex = toIndex;
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.ui.IQueryPageEvent#getEventID()
	 */
	public int getEventID() {
		return eventID;	
	}

	/**
	 * Method setEventID.
	 * @param eventID
	 */
	public void setEventID(int eventID) {
		this.eventID = eventID;
	}
	
	/**
	 * Set an index array for being sorted, etc.
	 * @param array
	 */
	public void setIndexArray(int[] array) {
		// The array reference is stored as given, so later changes by the caller show through
		// getIndexArray.
		indexArray = array;
	}
	
	public int[] getIndexArray() {
		return indexArray;
	}
}
