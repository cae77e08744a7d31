/*
 * Told which items a CheckList gesture checked or unchecked.
 */
package gov.va.med.hds.cd.spectrum.checklist;

import java.util.EventListener;

public interface ICheckableListener extends EventListener {
	void checkChanged(ICheckEvent event);
}
