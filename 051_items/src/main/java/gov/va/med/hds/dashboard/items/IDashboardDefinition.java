package gov.va.med.hds.dashboard.items;

import java.util.Iterator;

/**
 * A dashboard: the entries (item types) it shows, as an extension of
 * "gov.va.med.hds.dashboard.items.definition" declares them.
 */
public interface IDashboardDefinition
{
	public String getID();

	public IDashboardEntry getDefinition(String id);

	public IDashboardEntry getDefinition(int sequence);

	/**
	 * @return an Iterator of IDashboardEntry
	 */
	public Iterator iterator();

	public int size();

	public IDashboardEntry getDefinitionByType(String itemType);
}
