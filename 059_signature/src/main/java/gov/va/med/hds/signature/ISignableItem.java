package gov.va.med.hds.signature;

/**
 * An item that the user can sign from the sign list: it is ready to sign while the user keeps it
 * checked, and signed once the server has accepted the signature.
 */
public interface ISignableItem
{
   boolean isReadyToSign();

   boolean isSigned();

   void setReadyToSign(boolean readyToSign);

   void setSigned(boolean signed);

   /** The patient the item belongs to; the sign list groups the items by it. */
   ISignaturePatient getSignaturePatient();

   /** The id of the item type, which names the DAO that signs the item. */
   String getTypeID();

   String getID();

   String getShortTitle();
}
