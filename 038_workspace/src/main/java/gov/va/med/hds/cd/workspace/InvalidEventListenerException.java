package gov.va.med.hds.cd.workspace;

/**
 * The object given is not a valid listener of the event type given.
 */
public class InvalidEventListenerException extends Exception {

  public InvalidEventListenerException(String message) {
    super(message);
  }

  public InvalidEventListenerException(Throwable cause) {
    super(cause);
  }
}
