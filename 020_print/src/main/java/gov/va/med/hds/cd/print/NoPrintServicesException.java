/*
 * A checked exception with neither message nor cause; its type alone signals the condition.
 */
package gov.va.med.hds.cd.print;

public class NoPrintServicesException extends Exception {

    public NoPrintServicesException() {
        super();
    }
}
