package gov.va.med.hds.cd.m;

/**
 * A remote procedure call failed on its way or on the server.
 */
public class CallFailedException extends CallQueueException
{
    public CallFailedException(String message)
    {
        super(message);
    }

    public CallFailedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
