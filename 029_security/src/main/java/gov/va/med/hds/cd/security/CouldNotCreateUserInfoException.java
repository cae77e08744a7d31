package gov.va.med.hds.cd.security;

/**
 * This exception should be thrown when a plugin was not been able to create
 * an implementation of IUserInfo.
 * 
 */
public class CouldNotCreateUserInfoException extends LoginException
{
    /**
     * ISecurity.getUserInfo also declares it, so it can surface outside a login attempt.
     */
    public CouldNotCreateUserInfoException()
    {
        super();
    }
    
    public CouldNotCreateUserInfoException(final String message)
    {
        super(message);
    }
}
