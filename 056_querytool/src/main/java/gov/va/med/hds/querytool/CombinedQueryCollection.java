/*
 * Combines two query lists, one of user queries and one of predefined queries, behind one
 * collection. Their change events are turned into collection events for IQueryCollectionListener
 * objects. The list DAOs obtained in setRuntime fill both lists in refresh, while the query DAO
 * passed to setQueryDAO loads, saves and deletes single queries. List items may hold only an ID
 * and a display name; getQuery loads the full query on first use and stores it in the item.
 * reloadChangedQuery loads a changed query again. setRuntime must be called before refresh, and
 * setQueryDAO before loading, saving or deleting.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.IPredefinedQueryListDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.IUserQueryListDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import javax.swing.event.EventListenerList;

public class CombinedQueryCollection implements ICombinedQueryCollection
{
	private IQueryList userQueries =
		new AbstractQueryList();
		
	private IQueryList predefQueries =
		new AbstractQueryList();	
	
	private IUserQueryListDAO userListDAO;
	private IPredefinedQueryListDAO predefListDAO;
	
	private IQueryDAO queryDAO;
	
	private EventListenerList listenerList = 
				new EventListenerList();
	
	private IQueryListListener userListListener = 
		new IQueryListListener()
		{
			public void listChanged(IQueryListEvent event)
			{
				fireUserItemsUpdate(event);
			}
		};

	private IQueryListListener predefListListener = 
		new IQueryListListener()
		{
			public void listChanged(IQueryListEvent event)
			{
				firePredefItemsUpdate(event);
			}
		};
		
	{
		// Runs after the field initializers above, so both forwarding listeners already exist when
		// they are registered; every change in either list reaches this collection's listeners.
		userQueries.addListener(userListListener);
		predefQueries.addListener(predefListListener);
	}
		
	protected void firePredefItemsUpdate(IQueryListEvent event)
	{
		if (listenerList.getListenerCount() > 0)
		{
			IQueryCollectionEvent e = 
				new QueryCollectionEvent(this);
			// List event IDs 1, which addItem fires, and 3 become collection ID 3; any other ID,
			// such as the 2 fired on removal, becomes 4. fireUserItemsUpdate maps the same cases
			// to 1 and 2.
			if (event.getEventID() == 1 ||
				event.getEventID() == 3)
			{
				e.setEventID(3);
			}
			else
			{
				e.setEventID(4);
			}
			fireChangeEvent(e);
		}
	}
	
	protected void fireUserItemsUpdate(IQueryListEvent event)
	{
		if (listenerList.getListenerCount() > 0)
		{
			IQueryCollectionEvent e = 
				new QueryCollectionEvent(this);
			if (event.getEventID() == 1 ||
				event.getEventID() == 3)
			{
				e.setEventID(1);
			}
			else
			{
				e.setEventID(2);
			}
			fireChangeEvent(e);
		}
	}
		
	private void fireChangeEvent(IQueryCollectionEvent event)
	{
		if (listenerList.getListenerCount() > 0)
		{
			IQueryCollectionListener[] l = 
				(IQueryCollectionListener[]) 
					(listenerList.getListeners
						(IQueryCollectionListener.class));
						
			for (int i = 0; i < l.length; i++)
			{
				l[i].collectionChanged(event);
			}
		}
	}
					
	public void addChangeListener(IQueryCollectionListener l)
	{
		listenerList.add(IQueryCollectionListener.class, l);
	}

	public boolean containsDisplayName(String displayName)
	{
		// Predefined names are checked before user names; both checks ignore case, so "Test"
		// matches an entry named "TEST".
		if (predefQueries.indexOf(displayName) > -1)
		{
			return true;
		}
		else if (userQueries.indexOf(displayName) > -1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public ISoftListItem getUserQueryItem(int index)
	{
		return userQueries.getItemAt(index);
	}
	
	public ISoftListItem getPredefinedQueryItem(int index)
	{
		return predefQueries.getItemAt(index);
	}
	
	public boolean isPredefinedItem(ISoftListItem item)
	{
		return predefQueries.indexOf(item) > -1;
	}
	
	public boolean isUserQuery(ISoftListItem item)
	{
		return userQueries.indexOf(item) > -1;
	}
	
	public void reloadChangedQuery(ISoftListItem item)
		throws QueryCollectionException
	{
		// Placeholder IDs, items never loaded, queries in the middle of a change and unchanged
		// queries are all left as they are.
		if (item.getID().equals(QueryID.nullID)) return;
		if (item.getID().equals(QueryID.unsavedID)) return;
		if (item.getItem() == null) return;
		
		IQuery query = (IQuery) item.getItem();
		if (query.isChanging()) return;
		if (!query.isQueryChanged()) return;
		try
		{
			this.loadQuery(item);
		}
		catch (QueryDAOException e)
		{
			throw new QueryCollectionException
				("Error reloading " + query.getDisplayName());
		}
	}
	
	
	public void removeChangeListener(IQueryCollectionListener l)
	{
		listenerList.remove(IQueryCollectionListener.class, l);
	}

	public void removeUserItem(ISoftListItem item)
		throws QueryCollectionException
	{
		try
		{
			IQueryID queryID = (IQueryID) item.getID();
			if (QueryID.isValid(queryID))
			{
				// Only a query with a valid ID is deleted from storage; an unsaved one is just
				// dropped from the list. Any failure, from the DAO or the list, surfaces as a
				// QueryCollectionException carrying the item's name.
				queryDAO.delete(queryID);
			}
			userQueries.removeElement(item);
		}
		catch (Exception e)
		{
			throw new QueryCollectionException
				("Error removing query:" + item.getDisplayName());
		}
	}

	public void setRuntime(IRuntimeContext runtime) 
		throws QueryCollectionException
	{
			// The registry is consulted only while either list DAO is still missing, so later
			// calls leave the existing DAOs in place.
			if (predefListDAO == null || userListDAO == null)
			{
				try
				{
					IDaoRegistry daoRegistry = 
						(IDaoRegistry) 
							runtime.getPluginInstance
								("gov.va.med.hds.cd.daoregistry");
		
					predefListDAO = 
						(IPredefinedQueryListDAO) daoRegistry.getDAO
						(IPredefinedQueryListDAO.class.getName());
					
					userListDAO = 
						(IUserQueryListDAO) daoRegistry.getDAO
						(IUserQueryListDAO.class.getName());
				}
				catch (Exception e)
				{
					throw new QueryCollectionException
						("Error in setRuntime");
				}
			}
	}

	public int getSize()
	{
		return userQueries.getSize() + predefQueries.getSize();
	}
		
	public int getUserDefinedQuerySize()
	{
		return userQueries.getSize();
	}
		
	public int getPredefinedQuerySize()
	{
		return predefQueries.getSize();
	}


	public void setQueryDAO(IQueryDAO dao)
	{
		this.queryDAO = dao;
	}

	private void loadQuery(ISoftListItem item) 
		throws QueryDAOException
	{
		if (!QueryID.isValid((IQueryID) item.getID()))
		{
			throw new QueryDAOException
				("Error: requesting null query ID from the database.");
		}
		
		// The loaded query is initialised before it is stored in the item, so later getQuery calls
		// return it without another DAO call.
		IQuery query = queryDAO.getAsync
			((IQueryID) item.getID(), 
			item.getDisplayName());			
		query.init();
		item.setItem(query);		
	}

	public boolean isQueryItem(Object item)
	{
		return (item instanceof ISoftListItem) && 
		   (this.predefQueries.indexOf(((ISoftListItem) item)) > -1 ||
			this.userQueries.indexOf((ISoftListItem) item) > -1);
	}

	public IQuery getQuery(Object item) throws QueryCollectionException
	{
		if (!(item instanceof ISoftListItem))
		{
			throw new QueryCollectionException
				("Invalid item used to try to get a query.");
		}
		ISoftListItem listItem = (ISoftListItem) item;

		// Items without a valid ID are never loaded; they return whatever the item already holds,
		// possibly null.
		if (QueryID.isValid((IQueryID) listItem.getID()))
		{
			if (listItem.getItem() == null)
			{
				try
				{
					this.loadQuery(listItem);
				}
				catch (QueryDAOException e)
				{
					throw new QueryCollectionException();
				}
			}
		}
		return (IQuery) listItem.getItem();
		
	}

	public void saveQuery(IQuery query) 
		throws QueryCollectionException
	{
		// A query without a valid ID is always saved; one with a valid ID is saved only if it is
		// in the user list and has changed, so a predefined query with a valid ID is never written
		// here.
		if (!QueryID.isValid(query.getQueryID()) || 
			(this.userQueries.indexOf(query) > -1 &&
			query.isQueryChanged()))
		{
			try
			{
				queryDAO.save(query);
			}
			catch (QueryDAOException e)
			{
				throw new QueryCollectionException
					("Error in saveQuery:" + query.getDisplayName());
			}
		}
	}
	
	public void refresh() throws QueryCollectionException
	{
		try
		{
			this.userListDAO.refresh(this.userQueries);
			this.predefListDAO.refresh(this.predefQueries);
		}
		catch (Exception e)
		{
			throw new QueryCollectionException
				("Error in refresh.");
		}
	}

	public void addQueryWithoutSave(IQuery query) 
		throws QueryCollectionException
	{
		try
		{
			// A duplicate item is rejected, because addItem throws QueryListException for it, and
			// nothing is written to storage.
			this.userQueries.addElement(query);
		}
		catch (QueryListException e)
		{
			throw new QueryCollectionException
				("Error adding without save:" + query.getDisplayName());
		}
	}

	public boolean isPredefinedQuery(IQuery query)
	{
		return (this.predefQueries.indexOf(query) > -1);
	}

	public void removeUserQuery(IQuery query) throws QueryCollectionException
	{
		int index = this.userQueries.indexOf(query);
		if (index > -1)
		{
			ISoftListItem item = this.userQueries.getItemAt(index);
			this.removeUserItem(item);
		}		
	}
}
