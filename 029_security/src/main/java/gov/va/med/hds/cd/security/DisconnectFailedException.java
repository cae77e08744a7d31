package gov.va.med.hds.cd.security;

/**
 * This exception should be thrown when the security plugin has failed to
 * perform any required logout actions in an expected fashion.
 * 
 */
public class DisconnectFailedException extends javax.security.auth.login.LoginException
{
    /**
     * Extends the javax LoginException directly, so catching this package's LoginException does
     * not catch it.
     */
    public DisconnectFailedException()
    {
        super();
    }
    
    public DisconnectFailedException(final String message)
    {
        super(message);
    }
}
