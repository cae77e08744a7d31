package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.PreferencePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The preference pages a dialog has built, by page id, in the order they were added.
 */
public class PreferencePageMap {

	private Map pages = new HashMap();

	private List ids = new ArrayList();

	public PreferencePageMap() {
	}

	public boolean containsKey(String id) {
		return pages.containsKey(id);
	}

	public PreferencePage get(String id) {
		return (PreferencePage) pages.get(id);
	}

	public void add(String id, PreferencePage page) {
		if (!pages.containsKey(id)) {
			ids.add(id);
		}
		pages.put(id, page);
	}

	/**
	 * The dirty editors of every page.
	 */
	public FieldEditorList getDirtyEditors() {
		FieldEditorList dirtyEditors = new FieldEditorList();
		for (int i = 0; i < ids.size(); i++) {
			FieldEditorList pageEditors = get((String) ids.get(i)).getDirtyEditors();
			for (int j = 0; j < pageEditors.size(); j++) {
				dirtyEditors.add(pageEditors.get(j));
			}
		}
		return dirtyEditors;
	}
}
