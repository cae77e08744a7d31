package gov.va.med.hds.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This adapter listens for the sign button on a signature perspective.
 * 
*/
class SignatureActionEventAdapter implements ActionListener
{
    SignatureList adaptee;
    
    /**
     * Create an adapter
     */
    SignatureActionEventAdapter(SignatureList adaptee)
    {
        this.adaptee = adaptee;
    }

	/**
	 * Forward the button action to the signature list.
	 */
	public void actionPerformed(ActionEvent e)
	{
	    // Every action event is forwarded; SignatureList itself acts only on the "Sign" action
	    // command.
	    adaptee.signature_actionPerformed(e);
	}
}
