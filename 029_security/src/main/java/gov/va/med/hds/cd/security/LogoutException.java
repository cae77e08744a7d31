package gov.va.med.hds.cd.security;

/**
 * LoginException thrown if during the logout process. This exception could either
 * be thrown or used to wrap another exception.
 * 
 */
public class LogoutException extends javax.security.auth.login.LoginException
{
    /**
     * It has no cause constructor, so a wrapped exception must be attached with initCause.
     */
    public LogoutException()
    {
        super();   
    }
    
    public LogoutException(final String message)
    {
        super(message);
    }
}
