package gov.va.med.hds.dashboard.itemtype;

import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A patient of a dashboard (an item type whose items are patients): demographics and, for each
 * dashboard entry, the ids of the patient's items.
 */
public abstract class AbstractDashboardPatient extends AbstractDashboardItem implements IDashboardPatient
{
	protected IDashboardDefinition dashDef;

	protected IItemEntry itemEntry;

	/** The page that shows the patient (the item type's URL), or null. */
	protected String patientURL;

	protected IDashboardPlugin plugin;

	private String name;
	private String ssn;
	private String dob;
	private String age;

	/** Dashboard entry id to the List of item ids. */
	private Map items = new HashMap();

	public Object createDataType()
	{
		return new HashMap();
	}

	/**
	 * @return the ids of the patient's items of the entry (never null)
	 */
	public List getItemIds(String entryID)
	{
		List ids = (List) items.get(entryID);
		return null == ids ? new ArrayList(0) : ids;
	}

	public void setItemIds(String entryID, List ids)
	{
		items.put(entryID, ids);
	}

	public void setPatientName(String patientName)
	{
		name = patientName;
	}

	public String getPatientName()
	{
		return name;
	}

	public void setPatientId(String patientId)
	{
		setID(patientId);
	}

	public String getPatientId()
	{
		return getID();
	}

	public void setDob(String DOB)
	{
		dob = DOB;
	}

	public String getDob()
	{
		return dob;
	}

	public void setSsn(String SSN)
	{
		ssn = SSN;
	}

	public String getSsn()
	{
		return ssn;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public String getAge()
	{
		return age;
	}

	public String toString()
	{
		return name;
	}
}
