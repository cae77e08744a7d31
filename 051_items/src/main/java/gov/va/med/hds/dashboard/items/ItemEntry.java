/*
 * Holds one item type read from a configuration element: its id, its type (the id when the type is
 * missing or empty), name, DAO name, URL, short id, semicolon-separated permissions and signature
 * flag. getInstance calls the element's createExecutableExtension for "itemClass" on every call.
 * getItemDAOInstance fetches the named DAO from the DAO registry plug-in on first use and keeps it
 * for later calls.
 */
package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemEntry implements IItemEntry 
{
	// The runtime context for the running application
	private IRuntimeContext runtime;
	
	// logging for the dashboard plug-in
	private ILogger logger;

	
	// Configuration element instance
	private IConfigurationElement  entryItem;
	
	// Does this item require a signature.
	private boolean signature=false;
		
	
	private String id;
	
	private String itemType;
	
	private String name;
	
	private String URL;
	
	private String DAO;
	
	private String shortId;
	
	private List permissions;
	
	// Data access object for this item.
	private IDataAccessObject daoObject=null;

	/**
	 * Constructor that reads the item type settings from the given
	 * configuration element.
	 */
	public ItemEntry(IRuntimeContext runtime,IConfigurationElement entry)
	{
		this.runtime = runtime;		
		this.logger = runtime.getLogger(getClass());
		this.entryItem = entry;
		
		id = entry.getAttribute("id");
		itemType = entry.getAttribute("itemType");
		// For example, an element with id "notes" and itemType "" gets the item type "notes".
		if(null == itemType || 0 == itemType.length())
		{
			itemType = id;
		}
		name = entry.getAttribute("name");
		DAO = entry.getAttribute("itemDAO");
		URL = entry.getAttribute("itemURL");
		shortId = entry.getAttribute("shortId");
		
		String keyStr = entry.getAttribute("permissions");
		if(null != keyStr)
		{
			// For example, "read;;write;" splits to [read, "", write], because trailing empty
			// parts are dropped. The resulting list is fixed-size, so add or remove on it throws
			// UnsupportedOperationException.
			permissions = Arrays.asList(keyStr.split(";"));
		}
		
		String signable = entry.getAttribute("signature");
		if(null != signable && 0 != signable.length())
		{		
			// Only "true" in any letter case sets the flag, so "yes" gives false. A missing or
			// empty value keeps false.
			signature = Boolean.valueOf(signable).booleanValue();
		}
	}

	
	/**
	 * This method locks the same monitor as getItemDAOInstance, so the two never run at once on
	 * one entry.
	 */
	public synchronized IExecutableExtension getInstance() throws Exception
	{
		return (IExecutableExtension) entryItem.createExecutableExtension("itemClass");
	}
	
	/**
	 * Looks the data access object up in the DAO registry once and caches it.
	 */
	public synchronized IDataAccessObject getItemDAOInstance() throws Exception
	{
		// If the registry returns null, the cache stays empty and the lookup is repeated on the
		// next call.
		if(null == daoObject)
		{
			IDaoRegistry daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");		
			daoObject = daoRegistry.getDAO(DAO);
		}
		return daoObject; 
	}

	public String getItemDAO() 
	{
		return DAO;
	}

	
	public String getItemShortId() 
	{
		return shortId;
	}

	public String getName() 
	{
		return name;
	}

	public String getID() 
	{
		return id;
	}

	public String getURL() 
	{
		return URL;
	}

	public boolean requiresSignature() 
	{
		return signature;
	}

	public String getItemType() 
	{
		return itemType;
	}


	public List getPermissions()
	{
		// A missing attribute yields a new empty list each call, while an empty attribute yields a
		// one-element list holding "".
		return null==permissions?new ArrayList(0):permissions;
	}
}
