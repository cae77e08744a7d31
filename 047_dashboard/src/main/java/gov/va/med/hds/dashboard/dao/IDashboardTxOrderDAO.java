package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.signature.dao.ISignatureDAO;

/**
 * DAO interface supporing an Unsigned Treatment Order dashboard item. 
 * 
 *
 */
public interface IDashboardTxOrderDAO extends IDashboardItemDAO, ISignatureDAO
{
	/**
	 * Defined item type identifier for Treatment Order item.
	 */
	public static final String ITEM_TYPE_ID = "dashboard.txorder"; // $NON-NLS-$
	
	/**
	 * Defined RPC name to support this function
	 */
	@SuppressWarnings("nls")
	public static final String SIGN_RPC = "ORDERS COMPLETE";
}
