package gov.va.med.hds.cd.mum.config;

/**
 * A class file stream could not be read or is not a class file.
 */
public class InvalidFileStreamException extends Exception {

    public InvalidFileStreamException() {
        super();
    }

    public InvalidFileStreamException(String message) {
        super(message);
    }

    public InvalidFileStreamException(String message, Throwable cause) {
        super(message, cause);
    }
}
