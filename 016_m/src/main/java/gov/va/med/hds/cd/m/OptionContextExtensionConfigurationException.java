package gov.va.med.hds.cd.m;

/**
 * A plugin's option context extension is wrongly configured.
 */
public class OptionContextExtensionConfigurationException extends MumpsException
{
    public OptionContextExtensionConfigurationException(String message)
    {
        super(message);
    }
}
