package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryID;

public interface IQueryActionEvent
{
	/**
	 * Event IDs returned by getID. Each value must stay unique, since a listener can tell events
	 * apart only by this number.
	 */
	public static final int CREATE_NEW					= 1;
	public static final int DELETE						  = 2;
	/**
	 * The confirmed IDs are separate from DELETE and SAVE_AS, so a request and its confirmation
	 * arrive as distinct events.
	 */
	public static final int DELETE_CONFIRMED	= 3;
	public static final int RENAME						=	4;
	public static final int SAVE_AS					  = 5;
	public static final int SAVE_AS_CONFIRMED	= 6;
	public static final int EDIT_QUERY			  = 7;
	public static final int SAVE							=	8;
	public static final int RUN_START					=	9;
	public static final int SELECT							=	10;
	public static final int CANCEL							=	11;
	public static final int CLOSE							=	12;
	public static final int HOME							=	13;
	public static final int EDIT_COMPLETE_SAVE = 14;
	public static final int EDIT_COMPLETE_NOSAVE = 15;
	public static final int EDIT_CANCELLED		= 16;
	public static final int UN_SELECT			= 17;
	public static final int EDIT_PARAMETER		= 18;
	public static final int EDIT_PARAMETER_COMPLETE = 19;
	/**
	 * Run completion has several IDs: plain, with message, with error and non-sensitive. A
	 * listener that checks only RUN_COMPLETE misses the others.
	 */
	public static final int RUN_COMPLETE		= 20;
	public static final int RUN_COMPLETE_WITH_MESSAGE = 21;
	public static final int RUN_COMPLETE_WITH_ERROR = 22;
	public static final int RUN_COMPLETE_NON_SENSITIVE = 23;
	public static final int STOP								      = 24;
	public static final int RUN_CONTINUE       = 25;
	public static final int PRINT					     = 26;
	public static final int EXPORT             = 27;
	public static final int SORT_COLUMN        = 28;
	/**
	 * A new ID should take the next value after 29 so that it does not clash with an existing one.
	 */
	public static final int SELECT_SENSITIVE   = 29;
	
	/**
	 * Retrieves the ID for the event.
	 */
	public int getID();
	
	/**
	 * Gets the source for the event.
	 */
	public Object getSource();
	
	/**
	 * Sets the query used for the event.
	 * @param queryID
	 */
	public void setQueryID( IQueryID queryID );
	
	/**
	 * Gets the query used for the event.
	 */
	public IQueryID getQueryID();
	
	/**
	 * Sets the old value attribute of the event.
	 * @param oldValue
	 */
	public void setOldValue( Object oldValue );
	
	/**
	 * Gets the old value attribute of the event
	 */
	public Object getOldValue();
	
	/**
	 * Sets the new value attribute of the event.
	 * @param newValue
	 */
	public void setNewValue( Object newValue );
	
	/**
	 * Gets the new value attribute of the event
	 */
	public Object getNewValue();
	
	/**
	 * Called when the object that receives the event wants to indicate that
	 * event processing terminates at it (the event is consumed).
	 */
	public void consumeEvent();
	
	/**
	 * Returns true if the event has been consumed previously.
	 */
	public boolean isEventConsumed();
}
