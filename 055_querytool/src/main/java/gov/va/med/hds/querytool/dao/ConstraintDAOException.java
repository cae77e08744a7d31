/*
 * Checked exception declared by IConstraintDAO's get and getTag; constructors forward an optional
 * message and cause to Exception.
 */
package gov.va.med.hds.querytool.dao;

public class ConstraintDAOException extends Exception
{

	public ConstraintDAOException()
	{
		super();
	}

	public ConstraintDAOException(String aMessage)
	{
		super(aMessage);
	}

	public ConstraintDAOException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public ConstraintDAOException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
