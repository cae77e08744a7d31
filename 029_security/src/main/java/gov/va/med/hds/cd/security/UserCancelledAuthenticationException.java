package gov.va.med.hds.cd.security;

/**
 * The exception should be thrown by the CallbackHandler when it detects
 * the user cancelled the login.
 * 
 */
public class UserCancelledAuthenticationException extends LoginException
{
    /**
     * Lets callers tell a cancelled login apart from failed or invalid credentials.
     */
    public UserCancelledAuthenticationException()
    {
        super();
    }
    
    public UserCancelledAuthenticationException(final String message)
    {
        super(message);
    }
}
