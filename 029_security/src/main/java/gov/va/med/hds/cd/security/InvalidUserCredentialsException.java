package gov.va.med.hds.cd.security;

/**
 * This exception should be thrown by the actual CallbackHandler whenever the
 * commit method of the login module throws an InvalidCredentialsException.
 * 
 */
public class InvalidUserCredentialsException extends javax.security.auth.login.LoginException
{
    /**
     * Extends the javax LoginException directly, outside this package's LoginException hierarchy,
     * so catch it separately.
     */
    public InvalidUserCredentialsException()
    {
        super();
    }
    
    public InvalidUserCredentialsException(final String message)
    {
        super(message);
    }
}
