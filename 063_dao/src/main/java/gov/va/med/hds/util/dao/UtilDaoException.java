/*
 * Checked exception declared by IServerDateDAO.getDate; each constructor forwards its message and
 * cause unchanged to Exception.
 */
package gov.va.med.hds.util.dao;

public class UtilDaoException 
		extends Exception {

	public UtilDaoException() {
		super();
	}

	public UtilDaoException(String message) {
		super(message);
	}

	public UtilDaoException(String message, Throwable cause) {
		super(message, cause);
	}

	public UtilDaoException(Throwable cause) {
		super(cause);
	}
	
}
