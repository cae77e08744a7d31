package gov.va.med.hds.dashboard.itemtype;

import java.util.Vector;

/**
 * A patient's vitals taken at one time. Its data is a Vector of IVitalsItem (VitalsItem).
 */
public class DashboardVitalsItem extends AbstractDashboardItem
{
	public static final String ITEM_TYPE_ID = "dashboard.vitals";

	public DashboardVitalsItem()
	{
		itemTypeID = ITEM_TYPE_ID;
	}

	public Object createDataType()
	{
		return new Vector();
	}
}
