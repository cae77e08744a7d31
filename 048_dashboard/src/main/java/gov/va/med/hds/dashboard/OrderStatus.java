package gov.va.med.hds.dashboard;

/**
 * Order status names.
 */
public class OrderStatus
{
	/**
	 * @return true when the status says the order needs no more work (complete, discontinued,
	 *         expired, cancelled ...)
	 */
	public static boolean isCompleteStatus(String status)
	{
		if (null == status) {
			return false;
		}
		String s = status.trim().toLowerCase();
		return s.equals("complete") || s.equals("completed") || s.equals("discontinued")
			|| s.equals("expired") || s.equals("cancelled") || s.equals("lapsed");
	}
}
