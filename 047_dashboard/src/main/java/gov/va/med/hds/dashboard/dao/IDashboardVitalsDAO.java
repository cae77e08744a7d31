package gov.va.med.hds.dashboard.dao;

/**
 * DAO interface supporing an Unsigned Vitals dashboard item. 
 * 
 *
 */
public interface IDashboardVitalsDAO extends IDashboardItemDAO
{
	/**
	 * Defined item type identifier for Vitals item.
	 */
	public static final String ITEM_TYPE_ID = "dashboard.vitals"; // $NON-NLS-$
}
