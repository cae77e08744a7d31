package gov.va.med.hds.cd.runtime;

/**
 * Thrown when the requested main plugin is invalid.
 *
 */
public class InvalidMainPluginException extends Exception {

  public InvalidMainPluginException(String mainPluginId) {
    // The one-argument form uses the bare id as the message and has no cause.
    super(mainPluginId, null);
  }

  public InvalidMainPluginException(String mainPluginId, Throwable cause) {
    super("'" + mainPluginId + "' is an invalid main plugin", cause);
  }

}
