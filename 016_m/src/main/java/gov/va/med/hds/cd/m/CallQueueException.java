package gov.va.med.hds.cd.m;

/**
 * A call could not be put on, or run by, a call queue.
 */
public class CallQueueException extends MumpsException
{
    public CallQueueException(String message)
    {
        super(message);
    }

    public CallQueueException(Throwable cause)
    {
        super(cause);
    }

    public CallQueueException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
