package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.signature.dao.ISignatureDAO;

/**
 * DAO interface supporing an Unverified Order dashboard item. 
 * Simple extension of Signature DAO to support defined features.
 *
 */
public interface IDashboardUnverOrderDAO extends IDashboardItemDAO, ISignatureDAO
{
	/**
	 * Defined item type identifier for Unverified Order item.
	 */
	public static final String ITEM_TYPE_ID = "dashboard.unverified"; // $NON-NLS-$
	
	/**
	 * Defined RPC name to support this function
	 */
	@SuppressWarnings("nls")
	public static final String SIGN_RPC = "ORDERS VERIFY";
}
