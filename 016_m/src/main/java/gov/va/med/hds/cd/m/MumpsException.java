package gov.va.med.hds.cd.m;

/**
 * The base of every checked failure of the M client.
 */
public class MumpsException extends Exception
{
    public MumpsException(String message)
    {
        super(message);
    }

    public MumpsException(Throwable cause)
    {
        super(cause);
    }

    public MumpsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
