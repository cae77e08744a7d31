package gov.va.med.hds.signature;

import java.util.EventObject;

/**
 * Tells that the signature status of a signable item (its source) changed.
 */
public class SignatureStatusChangeEvent extends EventObject
{
   private int changeType;

   public SignatureStatusChangeEvent(ISignableItem signable, int changeType)
   {
      super(signable);
      this.changeType = changeType;
   }

   public ISignableItem getSignable()
   {
      return (ISignableItem)getSource();
   }

   public int getChangeType()
   {
      return changeType;
   }
}
