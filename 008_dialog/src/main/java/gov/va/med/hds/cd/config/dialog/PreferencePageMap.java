package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.PreferencePage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preference pages a dialog has built, by page id, in the order they were added.
 */
public class PreferencePageMap {

	private Map pages = new LinkedHashMap();

	public boolean containsKey(String id) {
		return pages.containsKey(id);
	}

	public PreferencePage get(String id) {
		return (PreferencePage) pages.get(id);
	}

	public void add(String id, PreferencePage page) {
		pages.put(id, page);
	}

	/**
	 * The dirty editors of every page.
	 */
	public FieldEditorList getDirtyEditors() {
		FieldEditorList dirtyEditors = new FieldEditorList();
		for (Iterator it = pages.values().iterator(); it.hasNext();) {
			FieldEditorList pageEditors = ((PreferencePage) it.next()).getDirtyEditors();
			for (int j = 0; j < pageEditors.size(); j++) {
				dirtyEditors.add(pageEditors.get(j));
			}
		}
		return dirtyEditors;
	}
}
