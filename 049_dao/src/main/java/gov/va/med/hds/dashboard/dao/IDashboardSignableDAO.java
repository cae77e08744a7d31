package gov.va.med.hds.dashboard.dao;

/**
 * Data access interface at the application-specific level for signable
 * dashboard items. Extends IDashboardItemDAO.
 */
public interface IDashboardSignableDAO extends IDashboardItemDAO
{
	// Dashboard item identifier for signable items.
	static public final String ITEM_TYPE_ID = "dashboard.signable";
	
	
	// Remote procedure identifier for signing.
	static public final String SIGN_RPC     = "SIGN"; 
}
