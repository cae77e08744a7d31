package gov.va.med.hds.cd.mum.boot.utils;

/**
 * Tree data could not be read or written.
 */
public class TreeDataException extends Exception {

    public TreeDataException(String message) {
        super(message);
    }

    public TreeDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public TreeDataException(Throwable cause) {
        super(cause);
    }
}
