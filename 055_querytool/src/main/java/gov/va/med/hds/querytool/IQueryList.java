package gov.va.med.hds.querytool;

import java.util.List;

/**
 * This interface represents the model of a collection of saved queries.
 * Eventually it needs to be able to fire notifications when the collection
 * changes, and a viewer that tracks the collection needs to be able to
 * remove saved queries from a collection.
 *
 **/
public interface IQueryList
{
   /**
    * This method adds a query to the end of the query ordered list.
    * @param x IQuery
    */
   public void addElement(IQuery x) throws QueryListException;

   /**
    * This method adds a query identified by queryID to the end of the
    * query list, and setting its name to name.
    * @param queryID IQueryID
    * @param name String
    */
   public void addElement(IQueryID queryID,String name) throws QueryListException;
   /**
    * The remove overloads identify the query in different ways: by index, by query, by ID or by
    * list item.
    */
   public void removeElementAt(int index) throws QueryListException;
   public void removeElement(IQuery obj) throws QueryListException;
   public void removeElement(IQueryID queryID) throws QueryListException;
   public void removeElement(ISoftListItem item) throws QueryListException;
   /**
    * Returns a raw list object. This violates encapsulation and the
    * returned object should be marked as immutable, but for bootstrap
    * purposes it allows a viewer to build a snapshot of the model.
    * @return List
    */
   public List getAsList();
   /**
    * This method returns the index of the query that has the given queryID.
    * @param queryID IQueryID
    * @return int
    */
   public int indexOf(IQueryID queryID);
   public int indexOf(IQuery query);
   /**
    * Looks up by display text. Display names can change during a query's life, so prefer the
    * IQueryID overload for stable lookups.
    */
   public int indexOf(String display);
   public int indexOf(ISoftListItem item);
   public int getSize();
   public IQuery getQueryAt(int index);
   public ISoftListItem getItemAt(int index);
   /**
    * Listeners receive an IQueryListEvent carrying the from and to indexes of the change.
    */
   public void addListener(IQueryListListener l);
   public void removeListener(IQueryListListener l); 
}
