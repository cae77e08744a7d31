/*
 * Checked exception that IHardReferenceManager's addItem and removeItem declare; each constructor
 * passes its message and cause unchanged to Exception.
 */
package gov.va.med.hds.querytool;

public class HardReferenceManagerException extends Exception {

    /**
     * Create an exception
     */
    public HardReferenceManagerException() {
        super();
    }

    public HardReferenceManagerException(String message) {
        super(message);
    }

    public HardReferenceManagerException(String message, Throwable cause) {
        super(message, cause);
    }

    public HardReferenceManagerException(Throwable cause) {
        super(cause);
    }

}
