package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Saves the user's patient lists between sessions, in the user's preferences: for each list its
 * name and its source ids.
 */
public class PatientListSources
{
	private static final String COUNT = "count";
	private static final String NAME = ".name";
	private static final String IDS = ".ids";
	private static final String SEPARATOR = "\t";

	private IRuntimeContext runtime;

	private Preferences node;

	public PatientListSources(IRuntimeContext runtime)
	{
		this.runtime = runtime;
		node = Preferences.userNodeForPackage(PatientListSources.class).node("patientLists");
	}

	/**
	 * @return the saved PatientLists in their saved order, or null when none were saved
	 */
	public List readConfiguration()
	{
		int count = node.getInt(COUNT, -1);
		if (count < 0) {
			return null;
		}
		List lists = new ArrayList();
		for (int i = 0; i < count; i++) {
			String name = node.get(i + NAME, null);
			String ids = node.get(i + IDS, "");
			if (null != name) {
				List idList = 0 == ids.length()
					? new ArrayList() : new ArrayList(Arrays.asList(ids.split(SEPARATOR)));
				lists.add(PatientList.getPatientList(name, idList));
			}
		}
		return lists;
	}

	/**
	 * Saves the lists (PatientList objects; the create/edit entry is left out).
	 */
	public void writeConfiguration(List lists)
	{
		try {
			node.clear();
			int count = 0;
			for (Iterator iter = lists.iterator(); iter.hasNext(); ) {
				Object item = iter.next();
				if (!(item instanceof PatientList) || ((PatientList) item).isNull()) {
					continue;
				}
				PatientList list = (PatientList) item;
				StringBuffer ids = new StringBuffer();
				for (Iterator i = list.listIDs.iterator(); i.hasNext(); ) {
					ids.append(i.next());
					if (i.hasNext()) {
						ids.append(SEPARATOR);
					}
				}
				node.put(count + NAME, list.listName);
				node.put(count + IDS, ids.toString());
				count++;
			}
			node.putInt(COUNT, count);
			node.flush();
		} catch (BackingStoreException e) {
			runtime.getLogger(getClass()).error(e.getLocalizedMessage(), e);
		}
	}
}
