/*
 * Checked exception declared by ISoftList's addItem and updateItem; constructors forward message
 * and cause to Exception.
 */
package gov.va.med.hds.querytool;

public class SoftListException extends Exception
{

	public SoftListException()
	{
		super();
	}

	public SoftListException(String aMessage)
	{
		super(aMessage);
	}

	public SoftListException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public SoftListException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
