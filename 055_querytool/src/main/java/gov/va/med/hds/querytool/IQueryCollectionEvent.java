package gov.va.med.hds.querytool;

/**
 * Event raised when items are added to or removed from the query collection.
 * <p>
 * Query collection events have these properties
 * <ol>
 * <li>ID</li>
 * <li>Items</li>
 * </ol>
 **/
public interface IQueryCollectionEvent
{
   /**
    * Ids run from 1 to 4, and zero matches none of them.
    */
   public static final int USER_ITEMS_ADDED = 1;
   public static final int USER_ITEMS_REMOVED = 2;
   public static final int PREDEFINED_ITEMS_ADDED = 3;
   public static final int PREDEFINED_ITEMS_REMOVED = 4;

   void setEventID(int id);
   int getEventID();
   void setItems(ISoftListItem[] items);
   ISoftListItem[] getItems();
}
