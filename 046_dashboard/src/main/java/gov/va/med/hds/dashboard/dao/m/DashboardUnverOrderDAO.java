package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardUnverOrderDAO;

/**
 * IDashboardUnverOrderDAO on the M server: orders the user verifies.
 */
public class DashboardUnverOrderDAO extends DashboardOrderDAO implements IDashboardUnverOrderDAO
{
	protected static final String UNVERIFIED_BY_ID = "UNVERIFIED BY ID";

	public DashboardUnverOrderDAO()
	{
		itemTypeID = ITEM_TYPE_ID;
		dbItemsByID = UNVERIFIED_BY_ID;
		updateByID = SIGN_RPC;
	}
}
