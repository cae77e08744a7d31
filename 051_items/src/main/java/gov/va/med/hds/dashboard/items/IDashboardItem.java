package gov.va.med.hds.dashboard.items;

import java.util.Date;

/**
 * An item shown on a dashboard (an event, an order, vitals ...).
 */
public interface IDashboardItem
{
	public String getID();

	public void setID(String id);

	public Date getDate();

	/**
	 * @param date a Date, or the date as the data store gave it (a String)
	 */
	public void setDate(Object date);

	public String getFormattedDate();

	public String getTitle();

	public String getShortTitle();

	public void setShortTitle(String title);

	public String getStatus();

	public void setStatus(String status);

	public String getTypeID();

	public boolean isComplete();

	public void setComplete(boolean complete);

	public boolean isDirty();

	public void setDirty(boolean dirty);

	public Object getData();

	public void setData(Object data);

	/**
	 * @return the patient of the item (an IDashboardPatient)
	 */
	public Object getPatient();

	public void setPatient(Object patient);

	/**
	 * @return a new, empty object of the kind getData holds
	 */
	public Object createDataType();

	public void addComment(String comment);
}
