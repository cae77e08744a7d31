/*
 * Builds the list of display fields offered for a query and reports changes to Swing
 * ListDataListener objects. setModel attaches a property listener to the query, so switching the
 * model and any property change on it both rerun updateFromModel. That method reads the query's
 * display field types and gets each type's fields through getFieldsFromReference.
 * getFieldsFromReference asks the field definition DAO once per type and caches the result.
 * updateFromModel replaces the list only when its contents differ. setRuntime supplies the logger
 * and the DAO that these lookups use.
 */
package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.dao.IFieldDefnDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class AvailableColumnsList implements IAvailableColumnsList
{
	private List fieldList = new ArrayList();
	private EventListenerList listenerList = 
		new EventListenerList();
	
	private IQuery query;
	private IFieldDefnDAO fieldDefnDAO;
	private ILogger logger;
	
	/**
	 * Cache from display field type to its field list; only successful loads are stored, so a type
	 * that failed is requested again on the next update.
	 */
	private Map fieldReferenceMap = new HashMap();
	
	private PropertyChangeListener changeListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			updateFromModel();
		}
	};
		
	public AvailableColumnsList()
	{
	}
	
	public AvailableColumnsList(IRuntimeContext runtime)
	{
		this.setRuntime(runtime);
	}
	
	public void addListDataListener(ListDataListener listener)
	{
		listenerList.add(ListDataListener.class, listener);
	}
	
	public void removeListDataListener(ListDataListener listener)
	{
		listenerList.remove(ListDataListener.class, listener);
	}
	
	private void fireChange(int eventID, int from, int to)
	{
		if (listenerList.getListenerCount() > 0)
		{
			ListDataEvent event = 
				new ListDataEvent(this, eventID, from, to);
			ListDataListener[] listeners = 
				(ListDataListener[]) 
					listenerList.getListeners
						(ListDataListener.class);
			for (int i = 0; i < listeners.length; i++)
			{
				// The listener method is chosen by the event ID; an ID other than these three
				// reaches no listener.
				switch (eventID)
				{
					case ListDataEvent.CONTENTS_CHANGED :
						listeners[i].contentsChanged(event);
						break;
					case ListDataEvent.INTERVAL_ADDED :
						listeners[i].intervalAdded(event);
						break;
					case ListDataEvent.INTERVAL_REMOVED :
						listeners[i].intervalRemoved(event);
						break;
				}
			}
		}
	}
	
	public IDisplayField get(int index) 
	{
		if (index > -1 && index < this.fieldList.size())
		{
			return (IDisplayField) this.fieldList.get(index);
		}
		return null;
	}

	public int size() 
	{
		return this.fieldList.size();
	}
	
	public synchronized void setModel(IQuery query)
	{
		// Setting the same query again returns early, so the listener is not added twice and
		// nothing reloads.
		if (this.query == query)
		{
			return;
		}
		if (this.query != null)
		{
			this.query.removePropertyChangeListener
				(this.changeListener);
		}
		
		this.query = query;
		
		if (this.query != null)
		{
			query.addPropertyChangeListener
				(this.changeListener);
		}
		this.updateFromModel();
	}
	
	private void updateFromModel()
	{
		List newTypeList = new ArrayList();
		if (this.query != null)
		{
			// Types are copied while holding the query's lock, so the loop below works on a stable
			// snapshot.
			synchronized (query) { newTypeList.addAll(query.getDisplayFieldTypes()); }
		}
		List newFieldList = new ArrayList();
		Iterator i = newTypeList.iterator();
		while (i.hasNext())
		{
			List items = this.getFieldsFromReference(i.next());
			// Field types that failed to load are skipped.
			if (items != null && !newFieldList.containsAll(items))
			{
				// A type's fields are appended only when at least one of them is missing; if all
				// are already present the type is skipped, otherwise all of its fields are added.
				newFieldList.addAll(items);
			}
		}
		if (this.fieldList.equals(newFieldList))
		{
			return;
		}
		this.fieldList = newFieldList;
		// The changed range ends at the last index, or at 0 for an empty list; with 4 fields the
		// event covers 0 to 3.
		int size = (fieldList.size() > 0)
			? fieldList.size() - 1
			: 0;
		this.fireChange
			(ListDataEvent.CONTENTS_CHANGED,
			0,
			size);
	}
	
	private List getFieldsFromReference(Object reference)
	{
		if (!this.fieldReferenceMap.containsKey(reference))
		{
			List referenceList = new ArrayList();
			referenceList.add(reference);
			try
			{
				List newFieldList = 
					fieldDefnDAO.getFields(referenceList);
				this.fieldReferenceMap.put(reference, newFieldList);
			}
			catch (QueryDAOException e) 
			{
				this.logger.error
					("Error updating the available query display fields:" +
					e.getMessage(), e);
				return null;
			}
		}
		return (List) this.fieldReferenceMap.get(reference);
	}
	
	public void setRuntime(IRuntimeContext runtime)
	{
		// The logger is set first so the catch below can report a failed registry or DAO lookup;
		// on failure the DAO field keeps its previous value.
		this.logger = runtime.getLogger
			(this.getClass());
		try
		{
			IDaoRegistry reg = 
				(IDaoRegistry) 
					runtime.getPluginInstance
						("gov.va.med.hds.cd.daoregistry");
			this.fieldDefnDAO = (IFieldDefnDAO)
				reg.getDAO(IFieldDefnDAO.class.getName());
		}
		catch (Exception e)
		{
			this.logger.error
				("Error retrieving the DaoRegistry to look up available query fields:" +
				e.getMessage(), e);
		}
	}

	
	public int indexOf(IDisplayField field)
	{
		return this.fieldList.indexOf(field);
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IAvailableColumnsList#getMutable(int)
	 */
	public IDisplayField getMutable(int index)
	{
		if (index >= 0 && index <= this.fieldList.size() - 1)
		{
			IDisplayField field = this.get(index);
			
			// Returns a new DisplayField holding six copied properties, so edits by the caller do
			// not change the instances held in the list and the type cache.
			IDisplayField newField = new DisplayField();
			newField.setColumnWidth(field.getColumnWidth());
			newField.setDisplayText(field.getDisplayText());
			newField.setID(field.getID());
			newField.setListDisplayName(field.getListDisplayName());
			newField.setSampleData(field.getSampleData());
			newField.setSortType(field.getSortType());
			return newField;
		}
		return null;
		
	}
}
