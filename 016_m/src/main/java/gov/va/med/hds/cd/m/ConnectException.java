package gov.va.med.hds.cd.m;

/**
 * The connection to the M server could not be made or the sign-on failed.
 */
public class ConnectException extends MumpsException
{
    public ConnectException(String message)
    {
        super(message);
    }
}
