package gov.va.med.hds.cd.security;

/**
 * This exception should be thrown when other causes have not yielded a
 * specific LoginException.
 * 
 */
public class AuthenticationFailedException extends LoginException
{
    /**
     * Catch-all subtype of this package's LoginException, for failures that match no more specific
     * subtype.
     */
    public AuthenticationFailedException()
    {
        super();
    }
    
    public AuthenticationFailedException(final String message)
    {
        super(message);
    }
}
