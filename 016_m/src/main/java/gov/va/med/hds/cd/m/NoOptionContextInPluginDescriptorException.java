package gov.va.med.hds.cd.m;

/**
 * A plugin exposes no option context.
 */
public class NoOptionContextInPluginDescriptorException extends MumpsException
{
    public NoOptionContextInPluginDescriptorException(String message)
    {
        super(message);
    }
}
