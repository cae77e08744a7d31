package gov.va.med.hds.cd.runtime;

/**
 * An extension that its plugin may not declare.
 */
public class InvalidExtensionException extends Exception {

  public InvalidExtensionException(String message) {
    super(message);
  }
}
