/*
 * Checked exception declared by INameValuePairDAO lookups; each constructor forwards its message
 * and cause to Exception.
 */
package gov.va.med.hds.querytool.dao;

public class QueryDataDAOException extends Exception
{

	public QueryDataDAOException()
	{
		super();
	}

	public QueryDataDAOException(String aMessage)
	{
		super(aMessage);
	}

	public QueryDataDAOException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public QueryDataDAOException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
