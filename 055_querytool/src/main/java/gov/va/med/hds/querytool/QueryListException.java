/*
 * Checked exception for query lists; each constructor hands its optional message and cause to the
 * matching Exception constructor.
 */
package gov.va.med.hds.querytool;

public class QueryListException extends Exception
{

	public QueryListException()
	{
		super();
	}

	public QueryListException(String aMessage)
	{
		super(aMessage);
	}

	public QueryListException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public QueryListException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
