/*
 * Hears an AssertList's Enter or mouse assertions, as AssertEvents.
 */
package gov.va.med.hds.cd.spectrum.list;

import java.util.EventListener;

public interface IAssertListener extends EventListener {
	void valueChanged(AssertEvent event);
}
