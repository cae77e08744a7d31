package gov.va.med.hds.cd.m;

/**
 * A call request could not be built, read or copied.
 */
public class CallRequestException extends MumpsException
{
    public CallRequestException(Throwable cause)
    {
        super(cause);
    }

    public CallRequestException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
