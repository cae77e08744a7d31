/*
 * A checked exception whose constructors both take a cause, with or without its own message.
 */
package gov.va.med.hds.cd.print;

public class PrintHandlerException extends Exception {

    public PrintHandlerException(Throwable cause) {
        super(cause);
    }

    public PrintHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
