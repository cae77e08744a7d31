package gov.va.med.hds.dashboard.itemtype;

/**
 * An event of a patient (a new result, an admission ...) that the user acknowledges. Its data is
 * the event's text.
 */
public class DashboardEventItem extends AbstractDashboardItem
{
	public static final String ITEM_TYPE_ID = "dashboard.events";

	public DashboardEventItem()
	{
		itemTypeID = ITEM_TYPE_ID;
	}

	public Object createDataType()
	{
		return new StringBuffer();
	}
}
