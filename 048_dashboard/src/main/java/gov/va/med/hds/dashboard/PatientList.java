package gov.va.med.hds.dashboard;

import java.util.List;

/**
 * A named patient list: the ids of its sources (patients, clinics, wards ...) that the
 * dashboard's patient DAO turns into patients. A list without ids is the "Create/Edit List..."
 * entry.
 */
public class PatientList
{
	public String listName;

	public List listIDs;

	private PatientList(String name, List ids)
	{
		listName = name;
		listIDs = ids;
	}

	/**
	 * @return the registered list of this name, with the given ids when they are not null, or a
	 *         new registered list
	 */
	public static PatientList getPatientList(String name, List ids)
	{
		synchronized (PatientLists.lists) {
			PatientList list = (PatientList) PatientLists.lists.get(name);
			if (null == list) {
				list = new PatientList(name, ids);
				PatientLists.lists.put(name, list);
			} else if (null != ids) {
				list.listIDs = ids;
			}
			return list;
		}
	}

	/**
	 * @return true for the entry that has no ids (the create/edit entry)
	 */
	public boolean isNull()
	{
		return null == listIDs;
	}

	public boolean equals(Object o)
	{
		return o instanceof PatientList && listName.equals(((PatientList) o).listName);
	}

	public int hashCode()
	{
		return listName.hashCode();
	}

	public String toString()
	{
		return listName;
	}
}
