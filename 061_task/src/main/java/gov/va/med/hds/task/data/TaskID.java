package gov.va.med.hds.task.data;

/** Task ID class for base system.
 */
public class TaskID {

	/** Primary constructor.
	 * @param id - Object with task ID data.
	 */
	public TaskID( Object id ) {
		if ( id == null )
			throw new NullPointerException();
		// Numbers are cut to a long by longValue(), so 12.7 gives ID 12.
		if ( id instanceof Number )
			this.id = ((Number)id).longValue();
		else if ( id instanceof TaskID )
			this.id = ((TaskID)id).id;
		else {
			try {
				String idStr = id.toString();
				// An optional "TSK:" prefix is stripped, so "TSK:42" and "42" give the same ID.
				// "TSK:" alone leaves an empty string, which fails to parse.
				if ( idStr.startsWith( "TSK:" ) )
					idStr = idStr.substring( 4 );
				this.id = Long.parseLong( idStr );
			}
			catch ( NumberFormatException nfe ) {
				throw new IllegalArgumentException( "Invalid task ID '" + id + "'" );
			}
		}
	}
	
	
	/** Numeric ID getter. */
	public long getNumericID()  { return this.id; }
	
	
	/** Equals override.
	 * @param obj - See description for Object.equals().
	 * @return See description for Object.equals().
	 */
	public boolean equals( Object obj ) {
		// Equality uses only the numeric value, which keeps it consistent with hashCode folding
		// the high and low 32 bits.
		return ( obj instanceof TaskID ? ( ((TaskID)obj).id == this.id ) : false );
	}

	
	/** Hash code override.
	 * @return See description for Object.hashCode().
	 */
	public int hashCode()  { return (int)( this.id ^ (this.id >>> 32) ); }
	
	
	/** ToString override.
	 * @return Description of this object.
	 */
	public String toString()  { return Long.toString( this.id ); }

	
	/** Numeric ID field. */
	private long id;

}
