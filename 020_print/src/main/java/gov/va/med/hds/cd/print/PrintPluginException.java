/*
 * A checked exception built from a message, optionally with its underlying cause.
 */
package gov.va.med.hds.cd.print;

public class PrintPluginException extends Exception {

    public PrintPluginException(String message) {
        super(message);
    }

    public PrintPluginException(String message, Throwable cause) {
        super(message, cause);
    }
}
