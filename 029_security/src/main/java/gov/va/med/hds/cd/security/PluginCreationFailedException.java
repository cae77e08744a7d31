package gov.va.med.hds.cd.security;

/**
 * An exception thrown to indicate that an security plugin was not created.
 */
public class PluginCreationFailedException extends Exception
{
    /**
     * Checked and outside the LoginException hierarchy, so plugin creation failures never reach
     * login handlers.
     */
    public PluginCreationFailedException()
    {
        super();
    }
    
    public PluginCreationFailedException(final String message)
    {
        super(message);
    }
    
    /**
     * Use this form or the cause-only form to keep the underlying failure attached.
     */
    public PluginCreationFailedException(final String message,
            final Throwable cause)
    {
        super(message, cause);
    }
    
    public PluginCreationFailedException(final Throwable cause)
    {
        super(cause);
    }
}
