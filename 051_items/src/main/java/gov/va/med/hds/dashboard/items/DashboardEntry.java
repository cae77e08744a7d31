package gov.va.med.hds.dashboard.items;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

public class DashboardEntry implements IDashboardEntry 
{
	// The runtime context for the running application
	private IRuntimeContext runtime;
	
	// Configuration element instance
	private IConfigurationElement  dashEntry;
	
	
	/**
	 * -1 means the "sequence" attribute was absent or empty.
	 */
	int sequence = -1;
		
	String id;
	
	String label;
	
	IItemEntry itemEntry;

	/**
	 * Constructor that reads the id, label and optional sequence
	 * from the given configuration element.
	 */
	public DashboardEntry(IRuntimeContext runtime,IConfigurationElement dashEntry,IItemEntry itemEntry)
	{
		this.runtime = runtime;
		this.dashEntry = dashEntry;
		this.itemEntry = itemEntry;
		
		id = dashEntry.getAttribute("id");
		
		label = dashEntry.getAttribute("label");
		
		String seq = dashEntry.getAttribute("sequence");
		// A non-numeric value makes parseInt throw NumberFormatException, which aborts building
		// the whole dashboard definition.
		if(null != seq && 0 != seq.length())
		{		
			sequence = Integer.parseInt(seq);
		}
	}

	public String getID() 
	{
		return id;
	}

	public String getLabel() 
	{
		return label;
	}

	public int getSequence() 
	{
		return sequence;
	}

	public IItemEntry getItemEntry() 
	{
		return itemEntry;
	}

}
