package gov.va.med.hds.signature.ui;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Listen for caret events on the signature text field.
 */
class SignatureKeyCaretAdapter implements CaretListener
{
	/**
	 * The adaptee
	 */
    SignatureList adaptee;

    /**
     * Construct the adapter
     */
    SignatureKeyCaretAdapter(SignatureList adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * Set the proper default when the signature field changes. If there are 
     * characters the sign button is enabled.
     */
    public void caretUpdate(CaretEvent e)
	{
	    // Fires on every caret move, including typing and deleting, so the sign button tracks the
	    // current field length.
	    adaptee.signature_CaretChanged(e);
	}
}
