package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Dashboard item types plug-in implementation.<br><br>
 * 
 */
public class DashboardItemTypes implements IPlugin, IDashboardItemTypes  
{
	// The runtime context for the running application
	private IRuntimeContext runtime;
	
	// Map of dashboard item types keyed by id
	private Map itemTypeMap = Collections.synchronizedMap(new Hashtable());
	
	// Map of dashboard definitions keyed by id
	private Map dashboardMap = Collections.synchronizedMap(new Hashtable());

	/**
	 * Both maps stay empty until startup runs, so lookups before then return null.
	 */
	public DashboardItemTypes()
	{	
	}

	/**
	 * Loads the item types and dashboard definitions from the plug-in registry.
	 * @param runtime IRuntimeContext implementation for the application
	 * @throws Exception
	 */
	public void startup(IRuntimeContext runtime,IPluginDescriptor plugin) throws Exception
	{		
		this.runtime = runtime;
		IPluginRegistry pluginRegistry  = runtime.getPluginRegistry();
		
		// Clearing first means a repeated startup does not keep item types that are no longer
		// registered.
		itemTypeMap.clear();
		dashboardMap.clear();
		
		{
			// Item types must be loaded before the definitions below, because each
			// DashboardDefinition resolves its entries through getItemType on this object.
			// Reversing the two blocks would leave every entry without an item entry.
			IConfigurationElement[] entryItemExt = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.dashboard.items.itemType");
			for(int i = 0;i < entryItemExt.length; i++)
			{
				ItemEntry entry = new ItemEntry(runtime,entryItemExt[i]);
				// Hashtable throws on a null id. A later element with the same id replaces the
				// earlier one.
				itemTypeMap.put(entry.getID(),entry);
			}
		}
		{
			IConfigurationElement[] dashExt = pluginRegistry.getConfigurationElementsFor("gov.va.med.hds.dashboard.items.definition");
			for(int i = 0;i < dashExt.length; i++)
			{
				String itemID = dashExt[i].getAttribute("id");
				// Definitions are built against this object while startup is still running.
				dashboardMap.put(itemID,new DashboardDefinition(runtime,dashExt[i],this));
			}
		}
	} 

	/**
	 * From the IPlugin interface, this function is called when the plug-in is being shut down.
	 * @throws Exception
	 */	
	public void shutdown() throws Exception 
	{        
	} 

	public Iterator itemIterator() 
	{
		return itemTypeMap.values().iterator();
	}
	
	public Iterator dashboardIterator()
	{
		return dashboardMap.values().iterator();
	}
	
	public IDashboardDefinition getDashboardDefinition(String id) 
	{
		return (IDashboardDefinition) dashboardMap.get(id);
	}

	public IItemEntry getItemType(String id) 
	{
		return (IItemEntry) itemTypeMap.get(id);
	}


	public int dashboardDefinitionSize()
	{
		return dashboardMap.size();
	}

	public int itemTypeSize()
	{
		return itemTypeMap.size();
	}
}
