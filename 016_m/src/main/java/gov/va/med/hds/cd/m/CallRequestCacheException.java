package gov.va.med.hds.cd.m;

/**
 * A call cache entry could not be built or read.
 */
public class CallRequestCacheException extends MumpsException
{
    public CallRequestCacheException(String message)
    {
        super(message);
    }

    public CallRequestCacheException(Throwable cause)
    {
        super(cause);
    }
}
