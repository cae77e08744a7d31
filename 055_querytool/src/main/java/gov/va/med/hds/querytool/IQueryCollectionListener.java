package gov.va.med.hds.querytool;

import java.util.EventListener;

/**
 * Listener for queries being added or removed from the query collection
 **/
public interface IQueryCollectionListener extends EventListener
{
   /**
    * The event carries its id and the affected items as an array.
    */
   void collectionChanged(IQueryCollectionEvent e);
}
