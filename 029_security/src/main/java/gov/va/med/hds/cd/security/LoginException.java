package gov.va.med.hds.cd.security;

/**
 * This is the super class of all LoginExceptions. These exceptions
 * should be thrown by the <code>ISecurity</code>, they should also be
 * thrown by any user of the <code>ISecurity</code>.
 * 
 */
public class LoginException extends javax.security.auth.login.LoginException
{
    /**
     * Shares its simple name with the javax class, and inside this package the unqualified name
     * means this class.
     */
    public LoginException()
    {
        super();
    }
    
    public LoginException(final String message)
    {
        super(message);
    }
}
