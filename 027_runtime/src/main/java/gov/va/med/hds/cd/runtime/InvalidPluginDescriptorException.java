package gov.va.med.hds.cd.runtime;

/**
 * A plugin manifest that cannot be read or is not valid.
 */
public class InvalidPluginDescriptorException extends Exception {

  public InvalidPluginDescriptorException(String message) {
    super(message);
  }

  public InvalidPluginDescriptorException(String message, Throwable cause) {
    super(message, cause);
  }
}
