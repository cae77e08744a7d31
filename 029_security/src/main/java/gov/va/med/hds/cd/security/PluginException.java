package gov.va.med.hds.cd.security;

/**
 * Thrown when the security plugin cannot be set up: a missing or invalid
 * plugin extension, or a JAAS configuration or login context that cannot be made.
 */
public class PluginException extends Exception
{
    public PluginException(final String message)
    {
        super(message);
    }
}
