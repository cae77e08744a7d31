package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Iterator;

/**
 * Hands the changes the user made to the items of a dashboard to their DAOs.
 */
public class ItemDAOUpdater
{
	/**
	 * Asks the item DAO of every entry to update its changed items.
	 * @param dashboardEntries an Iterator of IDashboardEntry
	 * @param flush true when items no longer shown may leave the DAOs' caches
	 */
	public void updateDirtyItems(Iterator dashboardEntries, boolean flush) throws Exception
	{
		while (dashboardEntries.hasNext()) {
			IItemEntry item = ((IDashboardEntry) dashboardEntries.next()).getItemEntry();
			// entries without a type or without an item DAO (the patient) have nothing to update
			if (null == item || null == item.getItemDAO()) {
				continue;
			}
			Object dao = item.getItemDAOInstance();
			if (dao instanceof IDashboardItemDAO) {
				((IDashboardItemDAO) dao).updateItems(flush);
			}
		}
	}
}
