/*
 * A checked exception with neither message nor cause; its type is the whole signal.
 */
package gov.va.med.hds.cd.print;

public class PrintDialogCancelledException extends Exception {

    public PrintDialogCancelledException() {
        super();
    }
}
