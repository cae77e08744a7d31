package gov.va.med.hds.cd.m;

/**
 * The server refused the option context.
 */
public class SetContextException extends MumpsException
{
    public SetContextException(String message)
    {
        super(message);
    }
}
