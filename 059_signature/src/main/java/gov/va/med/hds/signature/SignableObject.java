package gov.va.med.hds.signature;

/**
 * Holds the signature state of a signable item, for items that delegate to it.
 */
public class SignableObject
{
   private boolean readyToSign;

   private boolean signed;

   public boolean isReadyToSign()
   {
      return readyToSign;
   }

   public boolean isSigned()
   {
      return signed;
   }

   public void setReadyToSign(boolean readyToSign)
   {
      this.readyToSign = readyToSign;
   }

   public void setSigned(boolean signed)
   {
      this.signed = signed;
   }
}
