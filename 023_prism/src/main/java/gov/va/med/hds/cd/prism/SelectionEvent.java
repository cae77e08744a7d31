/*
 * Carries a selection and the ISelectionSource reporting it; getSelectionProvider casts the event
 * source back, and the constructor only accepts an ISelectionSource.
 */
package gov.va.med.hds.cd.prism;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

	private ISelection selection;

	public SelectionEvent(ISelectionSource source, ISelection selection) {
		super(source);
		this.selection = selection;
	}

	public ISelection getSelection() {
		return selection;
	}

	public ISelectionSource getSelectionProvider() {
		return (ISelectionSource) getSource();
	}
}
