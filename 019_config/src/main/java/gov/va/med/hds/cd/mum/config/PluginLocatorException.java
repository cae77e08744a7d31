package gov.va.med.hds.cd.mum.config;

/**
 * The plugins of a gold directory could not be located or read.
 */
public class PluginLocatorException extends Exception {

    public PluginLocatorException(String message) {
        super(message);
    }

    public PluginLocatorException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
