/*
 * A listener called with a SelectionEvent when a selection changes.
 */
package gov.va.med.hds.cd.prism;

import java.util.EventListener;

public interface ISelectionListener extends EventListener {

	void selectionChanged(SelectionEvent event);
}
