package gov.va.med.hds.dashboard.dao;

/**
 * Data access interface at the application-specific level for dashboard events.
 * Extends IDashboardItemDAO.
 */
public interface IDashboardEventsDAO extends IDashboardItemDAO
{
	// Dashboard item type identifier for events.
	static public final String ITEM_TYPE_ID = "dashboard.events";
}
