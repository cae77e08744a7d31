package gov.va.med.hds.cd.m;

/**
 * The connection to the M server could not be closed.
 */
public class DisconnectException extends MumpsException
{
    public DisconnectException(String message)
    {
        super(message);
    }

    public DisconnectException(Throwable cause)
    {
        super(cause);
    }

    public DisconnectException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
