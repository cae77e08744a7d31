/*
 * Checked exception whose four constructors forward an optional message and cause to Exception, so
 * callers must catch or declare it.
 */
package gov.va.med.hds.querytool;

public class SensitivePatientException extends Exception
{

	public SensitivePatientException()
	{
		super();
	}

	public SensitivePatientException(String aMessage)
	{
		super(aMessage);
	}

	public SensitivePatientException(String aMessage, Throwable aThrowable)
	{
		super(aMessage, aThrowable);
	}

	public SensitivePatientException(Throwable aThrowable)
	{
		super(aThrowable);
	}

}
