package gov.va.med.hds.signature.dao;

import java.security.SignatureException;
import java.util.List;

/**
 * A DAO that signs items with the user's electronic signature code.
 */
public interface ISignatureDAO
{
   /**
    * Signs the items that are ready to sign with this signature code.
    * @throws SignatureException if the code is wrong or some items were not signed; the message
    * tells which.
    */
   void sign(Object signatureCode) throws SignatureException;

   /** The items (ISignableItem) that are ready to sign and not signed yet. */
   List getSignatureCandidates();

   Object getItem(Object key);
}
