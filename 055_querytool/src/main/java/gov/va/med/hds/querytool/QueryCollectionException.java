/*
 * Checked exception for query collections, so callers must catch or declare it; constructors
 * forward message and cause to Exception unchanged.
 */
package gov.va.med.hds.querytool;

public class QueryCollectionException extends Exception
{

	public QueryCollectionException()
	{
		super();
	}

	public QueryCollectionException(String aMessage)
	{
		super(aMessage);
	}

	public QueryCollectionException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public QueryCollectionException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
