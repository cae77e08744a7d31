package gov.va.med.hds.cd.security;

/**
 * If the system detects too many invalid attempts to log in using an account
 * this exception should be thrown. This kind of detection is implementation
 * dependent thus how it is implemented should be reserved for documentation
 * with the concrete classes.
 * 
 */
public class TooManyInvalidLoginAttemptsException extends LoginException
{
    /**
     * How failed attempts are counted and what limit triggers this are left to each
     * implementation.
     */
    public TooManyInvalidLoginAttemptsException()
    {
        super();
    }
    
    public TooManyInvalidLoginAttemptsException(final String message)
    {
        super(message);
    }
}
