package gov.va.med.hds.dashboard.items;

import java.util.Iterator;

/**
 * The dashboard item types plugin: the registered item types and dashboard definitions.
 */
public interface IDashboardItemTypes
{
	/**
	 * @return an Iterator of IItemEntry
	 */
	public Iterator itemIterator();

	/**
	 * @return an Iterator of IDashboardDefinition
	 */
	public Iterator dashboardIterator();

	public IDashboardDefinition getDashboardDefinition(String id);

	public IItemEntry getItemType(String id);

	public int dashboardDefinitionSize();

	public int itemTypeSize();
}
