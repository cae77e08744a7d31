/*
 * Subclass of this package's LoginException, so handlers for that type also catch it.
 */
package gov.va.med.hds.cd.security;

public class InvalidOptionException extends LoginException
{
    public InvalidOptionException()
    {
        super();
    }
    
    public InvalidOptionException(final String message)
    {
        super(message);
    }    
}
