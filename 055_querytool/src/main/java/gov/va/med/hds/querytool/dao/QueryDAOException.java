/*
 * Checked exception declared by many DAO methods here; constructors forward message and cause to
 * Exception.
 */
package gov.va.med.hds.querytool.dao;

public class QueryDAOException extends Exception
{

	public QueryDAOException()
	{
		super();
	}

	public QueryDAOException(String aMessage)
	{
		super(aMessage);
	}

	public QueryDAOException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public QueryDAOException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
