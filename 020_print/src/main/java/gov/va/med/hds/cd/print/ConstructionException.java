/*
 * A checked exception built from either a message or a cause.
 */
package gov.va.med.hds.cd.print;

public class ConstructionException extends Exception {

    public ConstructionException(String message) {
        super(message);
    }

    public ConstructionException(Throwable cause) {
        super(cause);
    }
}
