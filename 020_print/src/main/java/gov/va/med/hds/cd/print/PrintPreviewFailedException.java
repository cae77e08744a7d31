/*
 * A checked exception built from a message, optionally with the cause that made the preview fail.
 */
package gov.va.med.hds.cd.print;

public class PrintPreviewFailedException extends Exception {

    public PrintPreviewFailedException(String message) {
        super(message);
    }

    public PrintPreviewFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
