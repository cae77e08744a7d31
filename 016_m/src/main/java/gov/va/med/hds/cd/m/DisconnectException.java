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
}
