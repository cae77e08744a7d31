package gov.va.med.hds.dashboard.dao;

/**
 * DAO interface supporing an Appointment dashboard item. 
 * 
 *
 */
public interface IDashboardAppointmenttDAO extends IDashboardItemDAO
{
	/**
	 * Defined item type identifier for Appointment item.
	 */
	public static final String ITEM_TYPE_ID = "dashboard.appointment"; // $NON-NLS-$
}
