package gov.va.med.hds.task.data.internal;

/** Implementation class for an ITask object.
 */
public class MTask extends AbstractTask {


	/** Method to check if supplied userID matches the creating user's ID.
	 * Checks to see if the creating user of this task (if any) matches the
	 * supplied user.
	 * @param userID - Object with data identifying the user.
	 * @return true if the supplied user is the creating user for this task
	 */
	public boolean creatingUserMatches( Object userID ) {
		// Both IDs go through MTaskDAO.resolveUser before comparing. Unlike the base class, two
		// that resolve to null match.
		Object cID = MTaskDAO.resolveUser( this.creatorID );
		Object uID = MTaskDAO.resolveUser( userID );
		if ( cID == uID ) return true;
		return ( cID != null && cID.equals( uID ) );
	}


	/** Task subject setter method. 
	 * @param subject Subject value.
	 */
	public void setSubject( String subject ) {
		// '^' is the M piece delimiter, so it becomes a space. A null subject throws
		// NullPointerException here.
		super.setSubject( subject.replace( '^', ' ' ) );
	}
	
}
