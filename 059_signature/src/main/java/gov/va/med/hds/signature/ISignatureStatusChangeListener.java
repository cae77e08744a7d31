package gov.va.med.hds.signature;

import java.util.EventListener;

/**
 * Listens for changes of the signature status of signable items.
 */
public interface ISignatureStatusChangeListener extends EventListener
{
   void signatureStatusChanged(SignatureStatusChangeEvent event);
}
