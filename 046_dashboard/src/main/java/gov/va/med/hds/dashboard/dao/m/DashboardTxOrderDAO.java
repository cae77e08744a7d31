package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardTxOrderDAO;

/**
 * IDashboardTxOrderDAO on the M server: treatment orders the user completes.
 */
public class DashboardTxOrderDAO extends DashboardOrderDAO implements IDashboardTxOrderDAO
{
	protected static final String TXORDERS_BY_ID = "TXORDERS BY ID";

	public DashboardTxOrderDAO()
	{
		itemTypeID = ITEM_TYPE_ID;
		dbItemsByID = TXORDERS_BY_ID;
		updateByID = SIGN_RPC;
	}
}
