package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.data.TaskID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Implementation class for an ITask object.
 */
public class AbstractTask implements ITask {


	/** Task ID getter method. 
	 * @return Value for Task ID.
	 */
	public TaskID getID()  { return this.taskID; }
	
	
	/** Task ID setter method. 
	 * @param id - Object with value for Task ID.
	 */
	public synchronized void setID( TaskID id ) throws IllegalStateException {
		// The ID can be set only once, and a second call fails even with the same value. Passing
		// null leaves it unset. synchronized makes the check and the set atomic.
		if ( taskID != null ) throw new IllegalStateException( "Task ID is already set" );
		taskID = id;		
	}
	
	
	/** Patient ID getter method. 
	 * @return Value for Patient ID.
	 */
	public Object getPatientID()  { return this.patientID; }
	
	
	/** Creating user ID getter method. 
	 * @return Value for Creating user ID.
	 */
	public Object getCreatingUserID()  { return this.creatorID; }
	
	
	/** Method to check if supplied userID matches the creating user ID.
	 * Note that for M, different ways are used to qualify the same user ID
	 * such as a numeric ID and a user name. This method should check for
	 * such differences and handle accordingly.
	 * @param userID - Object with data identifying the user.
	 * @return true if the supplied user is the creating user for this task
	 */
	public boolean creatingUserMatches( Object userID ) {
		// A task with no creator never matches, even for a null userID.
		boolean matches = this.creatorID != null;
		if ( matches ) {
			matches = this.creatorID.equals( userID );
		}
		return matches;
	}
	

	/** Creation date getter method. 
	 * @return Value for Creation date.
	 */
	public Date getCreationDate()  { return this.creationDate; }
	
	
	/** Task subject getter method. 
	 * @return Value for top level task subject.
	 */
	public String getSubject()  { return this.subject; }
	
	/** Task subject setter method. 
	 * @param subject Subject value.
	 */
	public void setSubject( String subject ) {
		// Setters mark the task dirty only when the value actually changes, so repeating a value
		// leaves isDirty as it was.
		if ( ! areEqual( subject, this.subject ) ) {
			this.subject = subject;
			this.isDirty = true;
		}
	}

	
	/** Task Priority getter method. 
	 * @return Value for Task Priority.
	 */
	public String getPriority()  { return this.priority; }
	
	
	/** Task priority setter method. 
	 * @param priority description/term for task priority.
	 */
	public void setPriority( String priority ) {
		if ( ! areEqual( priority, this.priority ) ) {
			this.priority = priority;
			this.isDirty = true;
		}		
	}

	
	
	/** Task due date getter method. 
	 * @return Value for Task Due date.
	 */
	public Date getDueDate()  { return this.dueDate; }
	
	/** Task Due date setter method. 
	 * @param value - Date object with data for Task Due date.
	 */
	public void setDueDate( Date value ) { 
		// The Date is stored by reference, so later changes to the caller's object alter this task
		// without marking it dirty.
		if ( ! areEqual( value, this.dueDate ) ){
			this.dueDate = value;
			this.isDirty = true;
		}
	}
	
	
	/** Task completion date getter method. 
	 * @return Value for Task completion date.
	 */
	public Date getCompletionDate()  { return this.completionDate; }
	
	
	/** Completing user ID getter method. 
	 * @return Value for Completing user ID.
	 */
	public Object getCompletingUserID()  { return this.completingUserID; }
	
	
	/** Task deletion date getter method. 
	 * @return Value for deletion date.
	 */
	public Date getDeletionDate()  { return this.deletionDate; }
	
	
	/** Deleting user ID getter method. 
	 * @return Value for deleting user ID.
	 */
	public Object getDeletingUserID()  { return this.deletingUserID; }


	/** Task completion method.
	 * Marks this task as complete, setting the completion date and user to
	 * the supplied values.
	 * @param when Date when task was completed.
	 * @param who Object identifying the user that completed the task.
	 */
	public void markTaskComplete( Date when, Object who ) {
		// Dirty only if the date or the user differs, so repeating the same pair does nothing.
		if ( ! ( areEqual( when, completionDate ) && areEqual( who, completingUserID ) ) ) {
		    this.completionDate = when;
		    this.completingUserID = who;
		    this.isDirty = true;
		}
	}


	/** Task incomplete method.
	 * Marks this task as no longer complete by removing the completion date and user.
	 */
	public void markTaskIncomplete() {
		// The fields are always cleared, but the task is marked dirty only if one of them was set.
		if ( this.completionDate != null || this.completingUserID != null ) this.isDirty = true;
	    this.completionDate = null;
	    this.completingUserID = null;
	}


	/** Task deletion method.
	 * Marks this task as deleted, setting the deletion date and user to the
	 * supplied values.
	 * @param when - Date when task was deleted.
	 * @param who - Object identifying the user that deleted the task.
	 */
	public void markTaskDeleted( Date when, Object who ) {
		// Unlike the other mutators, this always marks the task dirty, even when repeated with the
		// same values.
		this.deletionDate = when;
		this.deletingUserID = who;
		this.isDirty = true;
	}

	
	/** Linked entities getter method. 
	 * @return Value for collection of linked entities
	 */
	public List getLinkedItems()  { return ( this.linkedItems != null ? this.linkedItems : Collections.EMPTY_LIST ); }
	
	/** Method to add an entity to the list of objects associated with this task,
	 * unless it is already there.
	 * @param itemType Type of the entity to be linked to this task
	 * @param itemID ID of the entity to be linked to this task
	 */
	public void addLinkedItem( String itemType, String itemID ) { 
		// The list is created lazily. Until then getLinkedItems returns the shared immutable empty
		// list.
		if ( this.linkedItems == null ) this.linkedItems = new ArrayList();
		AbstractLinkedItem item = new AbstractLinkedItem();
		item.itemType = itemType; item.itemID = itemID;
		// A pair with the same type and ID is skipped and does not dirty the task.
		if ( ! this.linkedItems.contains( item ) ) {
			this.linkedItems.add( item );
			this.isDirty = true;
		}
	}
	
	/** Method to remove an entity from the list of objects associated with this task. 
	 * @param itemType Type of the entity to be removed
	 * @param itemID ID of the entity to be removed
	 */
	public void removeLinkedItem( String itemType, String itemID ) {
		AbstractLinkedItem item = new AbstractLinkedItem();
		item.itemType = itemType; item.itemID = itemID;
		// Removing an item that is not present leaves the task clean.
		if ( this.linkedItems != null && this.linkedItems.contains( item ) ) {
			this.linkedItems.remove( item );
			this.isDirty = true;
	    }
	}
	


	/** Method to check if there are any changes not yet saved to the data store.
	 * @return true if the task has changed since being persisted.
	 */
	public boolean isDirty()  { return this.isDirty; }

	
	/** Task save method.
	 * Method saves any changes made to the task since it was added or last saved to the back-end data store.
	 * @throws TaskDataAccessException 
	 */
	public void save() throws TaskDataAccessException {
		// A NO-OP in this implementation.
	}
	
	
	// Convenience method used by implementation internally to check if two values are equal.
	static boolean areEqual( Object a, Object b ) {
		// Two nulls are equal through the identity check. A null and a non-null value compare
		// through the non-null side's equals.
		if ( a == b ) return true;
		if ( a != null ) return a.equals( b );
		else if ( b != null ) return b.equals( a );
		else return false;		
	}

	
	
	// Field for task ID
	TaskID taskID;
	
	// Field for patient ID
	Object patientID;
	
	// Field for creating user ID
	Object creatorID;
	
	// Field for task creation date
	Date creationDate;
	
	// Field for task subject
	String subject;

	// Field for task priority
	String priority;
	
	// Field for task due date
	Date dueDate;
	
	// Field for task completion date
	Date completionDate;
	
	// Field for user ID of user completing the task.
	Object completingUserID;
	
	// Field for deletion date
	Date deletionDate;
	
	// Field for deleting user ID
	Object deletingUserID;
	
	// Flag used in this implementation to indicate if the task has changed
	boolean isDirty;

	// Field for associated entities
	List linkedItems;
}
