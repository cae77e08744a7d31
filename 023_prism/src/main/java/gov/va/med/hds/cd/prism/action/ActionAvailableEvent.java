/*
 * Signals that a descriptor's action became available; getDescriptor casts back the source the
 * constructor set.
 */
package gov.va.med.hds.cd.prism.action;

import java.util.EventObject;

public class ActionAvailableEvent extends EventObject {

	public ActionAvailableEvent(IActionDescriptor descriptor) {
		super(descriptor);
	}

	public IActionDescriptor getDescriptor() {
		return (IActionDescriptor) getSource();
	}
}
