/*
 * Builds one dashboard from a configuration element: its id attribute, plus one DashboardEntry per
 * child element, keyed by the child's id and linked to the item type looked up with that same id.
 * Lookups by id are direct map reads. Lookups by sequence or item type walk the entries in the
 * Hashtable's unspecified order and return the first match, or null.
 */
package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DashboardDefinition implements IDashboardDefinition 
{
	// The runtime context for the running application
	private IRuntimeContext runtime;
		
	private Map dashEntry = Collections.synchronizedMap(new Hashtable());
	
	private String id;

	public DashboardDefinition(IRuntimeContext runtime,IConfigurationElement defItem, IDashboardItemTypes itemTypes)
	{
		this.runtime = runtime;
		id = defItem.getAttribute("id");
		IConfigurationElement[] dashItem = defItem.getChildren();
		for(int i = 0; i < dashItem.length;i++)
		{			
			// A child without an id attribute gives a null key, which Hashtable rejects with a
			// NullPointerException.
			String dashId = dashItem[i].getAttribute("id");
			IItemEntry itemEntry = itemTypes.getItemType(dashId);
			// A repeated child id replaces the earlier entry, so size() counts distinct ids. An id
			// with no registered item type stores an entry whose item entry is null.
			dashEntry.put(dashId,new DashboardEntry(runtime,dashItem[i],itemEntry));
		}
	}

	public String getID() 
	{
		return id;
	}

	public IDashboardEntry getDefinition(String id) 
	{
		return (IDashboardEntry) dashEntry.get(id);
	}
	
	public Iterator iterator() 
	{
		return dashEntry.values().iterator();
	}
	
	public IDashboardEntry getDefinition(int sequence)
	{		
		Iterator iter = iterator();
		while(iter.hasNext())
		{
			 IDashboardEntry item = (IDashboardEntry) iter.next();			
			 // Entries without a sequence attribute report -1, so getDefinition(-1) returns
			 // whichever of them the walk reaches first.
			 if(sequence == item.getSequence())
			 {
			 	return item;
			 }
		}
		return null;
	}
	
	public int size()
	{
		return dashEntry.size();
	}	
	
	public IDashboardEntry getDefinitionByType(String itemType)
	{
		Iterator iter = iterator();
		while(iter.hasNext())
		{
			IDashboardEntry entry = (IDashboardEntry) iter.next();
			// entries whose id matches no registered item type have no item entry
			if(entry.getItemEntry() != null && itemType.equals(entry.getItemEntry().getItemType()))
			{
				return entry;		
			}
		}
		return null;	
	}
}
