package gov.va.med.hds.util;

/**
 * Thrown when a resource can not be released.
 */
public class DisposeException extends Exception {
}
