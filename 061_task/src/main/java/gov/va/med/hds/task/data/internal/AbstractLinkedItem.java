package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.task.data.ILinkedItem;

/** Implementation of internal representation for data linked to tasks.
 */
public class AbstractLinkedItem implements ILinkedItem {

	
	/** Item ID getter method. 
	 * @return Value for item ID.
	 */
	public String getItemID()  { return this.itemID; }
	
	/** Item Type getter method. 
	 * @return Value for item type.
	 */
	public String getItemType()  { return this.itemType; }	
	

	/** Equals override.
	 * @param obj - See base description.
	 * @return See base description.
	 */
	public boolean equals( Object obj ) {
		boolean same = false;
		// Any ILinkedItem can compare equal, so equality rests on its getters. A null ID or type
		// matches only null.
		if ( obj instanceof ILinkedItem ) {
			ILinkedItem that = (ILinkedItem)obj;
			same = AbstractTask.areEqual( this.itemID, that.getItemID() ) &&
				   AbstractTask.areEqual( this.itemType, that.getItemType() );
		}
		return same;
	}
	
	
	/** Hash code override.
	 * @return See base description.
	 */
	public int hashCode() {
		// Null fields add nothing to the hash, which stays consistent with equals treating two
		// nulls as equal.
		int result = 0;
		if ( this.itemID != null ) result = this.itemID.hashCode();
		if ( this.itemType != null ) result ^= this.itemType.hashCode();
		return result;
	}
	
	
	/** Field for linked Item ID. */
	String itemID;
	
	/** Field for linked Item type. */
	String itemType;

}
