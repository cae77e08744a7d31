/*
 * Checked exception that keeps only the wrapped exception's message.
 */
package gov.va.med.hds.cd.ccow;

public class ContextException extends java.lang.Exception {
    public ContextException (Exception e) {
        super (e.getMessage ());
    }   
}
