/*
 * Keeps a sorted list of soft list items and tells registered IQueryListListener objects of each
 * insertion and removal. Each item wraps either a query or a query ID with a display name. New
 * items go in through addItem at their binary-search position, so the list stays in the items'
 * natural order, and an item equal to one already present is rejected. Removal by query, ID or
 * item first finds an index, then goes through removeElementAt, which fires the event. All items
 * share one hard reference manager.
 */
package gov.va.med.hds.querytool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;

public class AbstractQueryList implements IQueryList
{
	/**
	 * Holds ISoftListItem elements in ascending order; addItem is the only insertion path, and
	 * binarySearch depends on that order.
	 */
	private List list = new ArrayList();
	
	private EventListenerList listenerList = 
			new EventListenerList();

	private IHardReferenceManager queryReferenceManager = new HardReferenceManager();
			
	public void removeElementAt(int index) 
		throws QueryListException 
	{
		// An out-of-range index makes List.remove throw IndexOutOfBoundsException before any event
		// is fired.
		list.remove(index);
		this.fireDataEvent
			(2, index, index);
	}

	public int getSize() 
	{
		return list.size();
	}
	
	public void addListener(IQueryListListener l)
	{
		listenerList.add(IQueryListListener.class, l);		
	}

	public void removeListener(IQueryListListener l)
	{
		listenerList.remove(IQueryListListener.class, l);		
	}
	
	public List getAsList()
	{
		// Read-only view of the live list, so it reflects later additions and removals.
		return Collections.unmodifiableList(this.list);
	}
	
	protected void fireDataEvent
			(int listEventID, int start, int end)
	{
		if (listenerList.getListenerCount() > 0)
		{
			IQueryListEvent event = new QueryListEvent
				(this, listEventID, start, end);
			
			IQueryListListener[] listeners = 
					(IQueryListListener[]) listenerList.getListeners
				(IQueryListListener.class);
	
			for (int i = 0; i < listeners.length; i++)
			{
				listeners[i].listChanged(event);
			}
		}
	}
	
	public int indexOf(ISoftListItem item)
	{
		return list.indexOf(item);
	}
	
	public void addElement(IQuery query) 
		throws QueryListException
	{
		ISoftListItem item = new QueryListItem
			(query, this.queryReferenceManager);
		this.addItem(item);
	}
	
	public void addElement
			(IQueryID queryID, String displayName)
		throws QueryListException
	{
		ISoftListItem item = new QueryListItem
			(queryID, displayName, this.queryReferenceManager);
		this.addItem(item);		
	}
	
	private void addItem(ISoftListItem item) 
		throws QueryListException
	{
		if (this.list.contains(item))
		{
			throw new QueryListException
				("Query already exists in list.");
		}
				
		// Insert at the sorted position found by the binary search.
		int sortIndex = Collections.binarySearch(this.list, item);
		// A miss returns -(insertion point) - 1; for example -3 becomes 3 - 1 = 2, the index where
		// the item keeps the list sorted.
		if (sortIndex < 0) 
			sortIndex = (sortIndex * -1) - 1;
		
		this.list.add(sortIndex, item);
		
		this.fireDataEvent
			(1, sortIndex, sortIndex);		
	}
	
	public void removeElement(IQuery query) 
		throws QueryListException
	{
		removeElement(query.getQueryID());
	}
	
	public void removeElement(IQueryID queryID)
		throws QueryListException
	{
		int index = 0;
		if ((index = indexOf
			(queryID))
				> -1)
		{
			removeElementAt(index);
		}	
	}
	
	public void removeElement(ISoftListItem listItem)
		throws QueryListException 
	{
		int index = this.list.indexOf(listItem);
		if (index > -1)
		{
			removeElementAt(index);
		}
	}
				
	public int indexOf(IQueryID queryID)
	{
		for (int i = 0; i < list.size(); i++)
		{
			// Linear scan comparing each item's ID by equals; returns -1 when no item matches.
			if (((ISoftListItem) list.get(i)).getID().equals
					(queryID))
			{
				return i;
			}
		}
		return -1;
	}
	
	public int indexOf(IQuery query)
	{
		return indexOf
			(query.getQueryID());
	}
	
	public int indexOf(String displayName)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (((ISoftListItem) list.get(i)).getDisplayName().equalsIgnoreCase
				(displayName))
			{
				return i;
			}
		}
		return -1;		
	}
		
	public IQuery getQueryAt(int index)
	{
		if (index > -1 && index < this.list.size())
		{
			// Returns null for an out-of-range index and also when the item's getItem returns
			// null; the cast requires the wrapped object to be an IQuery.
			return (IQuery) ((ISoftListItem) this.list.get(index)).getItem();
		}
		else return null;
	}
	
	public ISoftListItem getItemAt(int index)
	{
		if (index > -1 && index < this.list.size())
		{
			return (ISoftListItem) this.list.get(index);
		}
		else return null;
	}
	
	
}
