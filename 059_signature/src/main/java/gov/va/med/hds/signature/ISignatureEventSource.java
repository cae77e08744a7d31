package gov.va.med.hds.signature;

/**
 * Tells its listeners when the signature status of a signable item changes.
 */
public interface ISignatureEventSource
{
   void addSignatureStatusChangeListener(ISignatureStatusChangeListener listener);

   void removeSignatureStatusChangeListener(ISignatureStatusChangeListener listener);

   void fireSignatureStatusChange(ISignableItem signable, int changeType);
}
