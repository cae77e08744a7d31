/*
 * Callback told when a descriptor's action becomes creatable.
 */
package gov.va.med.hds.cd.prism.action;

import java.util.EventListener;

public interface IActionAvailableListener extends EventListener {

	void actionAvailable(ActionAvailableEvent e);
}
