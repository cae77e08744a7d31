/*
 * Another subclass of this package's LoginException, built with or without a detail message.
 */
package gov.va.med.hds.cd.security;

public class OptionValidationException extends LoginException
{
    public OptionValidationException()
    {
        super();
    }
    
    public OptionValidationException(final String message)
    {
        super(message);
    }    
}
