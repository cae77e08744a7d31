package gov.va.med.hds.signature;

import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Collection;

/**
 * The signature plugin: knows the item types that require a signature.
 */
public interface ISignaturePlugin
{
   /** The item type of this id if it requires a signature, else null. */
   IItemEntry getSignableItem(String itemTypeId);

   /** The item types (IItemEntry) that require a signature. */
   Collection values();
}
