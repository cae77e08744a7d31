package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.items.IDashboardItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of the dashboard items: id, date, titles, status, completion, data and comments. An item is
 * created through its item type ("itemClass"), whose id becomes the item's type id.
 */
public abstract class AbstractDashboardItem implements IDashboardItem, IExecutableExtension
{
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy HH:mm");

	protected String itemTypeID;

	private String id;
	private Date date;
	private String dateText;
	private String shortTitle;
	private String status = "";
	private boolean complete = false;
	private boolean dirty = false;
	private Object data;
	private Object patient;
	private List comments = new ArrayList();

	/**
	 * Takes the item type id from the item type's element.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		itemTypeID = config.getAttribute("id");
	}

	/**
	 * @return a new, empty object of the kind the item's data is
	 */
	public abstract Object createDataType();

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public Date getDate()
	{
		return date;
	}

	/**
	 * @param date a Date, or a date text the data store gave that is shown as it is
	 */
	public void setDate(Object date)
	{
		if (date instanceof Date) {
			this.date = (Date) date;
			dateText = null;
		} else {
			this.date = null;
			dateText = null == date ? null : date.toString();
		}
	}

	public String getFormattedDate()
	{
		if (null != date) {
			synchronized (DATE_FORMAT) {
				return DATE_FORMAT.format(date);
			}
		}
		return null == dateText ? "" : dateText;
	}

	/**
	 * @return the short title, or the formatted date when there is none
	 */
	public String getTitle()
	{
		return null != shortTitle && 0 != shortTitle.length() ? shortTitle : getFormattedDate();
	}

	public String getShortTitle()
	{
		return shortTitle;
	}

	public void setShortTitle(String title)
	{
		shortTitle = title;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = null == status ? "" : status;
	}

	public String getTypeID()
	{
		return itemTypeID;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public Object getData()
	{
		return data;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public Object getPatient()
	{
		return patient;
	}

	public void setPatient(Object patient)
	{
		this.patient = patient;
	}

	public void addComment(String comment)
	{
		comments.add(comment);
	}

	/**
	 * @return the comments (Strings) in the order they were added
	 */
	public List getComments()
	{
		return comments;
	}
}
