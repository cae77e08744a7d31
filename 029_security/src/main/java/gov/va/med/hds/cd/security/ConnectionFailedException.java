package gov.va.med.hds.cd.security;

/**
 * This exception should be thrown when the log in process
 * could not establish a connection with the target authentication service.
 * 
 */
public class ConnectionFailedException extends LoginException
{
    /**
     * It carries no cause, so any underlying connection error has to be described in the message.
     */
    public ConnectionFailedException()
    {
        super();
    }
    
    public ConnectionFailedException(final String message)
    {
        super(message);
    }
}
