package gov.va.med.hds.cd.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The field editors of a preference page, in the order they were added.
 */
public class FieldEditorList {

	private List editors = new ArrayList();

	public void add(FieldEditor fieldEditor) {
		editors.add(fieldEditor);
	}

	public void remove(FieldEditor fieldEditor) {
		editors.remove(fieldEditor);
	}

	public FieldEditor get(int index) {
		return (FieldEditor) editors.get(index);
	}

	public int size() {
		return editors.size();
	}

	/**
	 * A new list of the editors marked dirty.
	 */
	public FieldEditorList getDirtyEditors() {
		FieldEditorList dirtyEditors = new FieldEditorList();
		for (int i = 0; i < editors.size(); i++) {
			FieldEditor fieldEditor = (FieldEditor) editors.get(i);
			if (fieldEditor.isDirty()) {
				dirtyEditors.add(fieldEditor);
			}
		}
		return dirtyEditors;
	}
}
