package gov.va.med.hds.cd.mum;

/**
 * Thrown when a version string or component is not valid.
 */
public class VersionFormatException extends IllegalArgumentException {

    public VersionFormatException(String message) {
        super(message);
    }

    public VersionFormatException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
