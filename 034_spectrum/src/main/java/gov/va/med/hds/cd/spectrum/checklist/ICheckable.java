/*
 * A list item that holds its own checked state.
 */
package gov.va.med.hds.cd.spectrum.checklist;

public interface ICheckable {
	boolean isChecked();

	void setChecked(boolean checked);
}
