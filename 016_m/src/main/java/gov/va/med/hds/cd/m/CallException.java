package gov.va.med.hds.cd.m;

/**
 * A remote procedure call failed.
 */
public class CallException extends MumpsException
{
    public CallException(String message)
    {
        super(message);
    }
}
