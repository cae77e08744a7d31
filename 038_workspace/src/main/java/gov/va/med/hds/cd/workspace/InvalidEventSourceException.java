package gov.va.med.hds.cd.workspace;

/**
 * The object given is not a valid source of the event type given.
 */
public class InvalidEventSourceException extends Exception {

  public InvalidEventSourceException(String message) {
    super(message);
  }

  public InvalidEventSourceException(Throwable cause) {
    super(cause);
  }
}
