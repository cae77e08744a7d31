/*
 * Checked exception for query actions; its four constructors pass an optional message and cause
 * straight to Exception.
 */
package gov.va.med.hds.querytool;

public class QueryActionException extends Exception
{

	public QueryActionException()
	{
		super();
	}

	public QueryActionException(String aMessage)
	{
		super(aMessage);
	}

	public QueryActionException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public QueryActionException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
