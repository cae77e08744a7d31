/*
 * Hears long-list gestures, each an ILongListEvent naming it by id.
 */
package gov.va.med.hds.cd.spectrum.longlist;

import java.util.EventListener;

public interface ILongListComponentListener extends EventListener {
	void actionPerformed(ILongListEvent event);
}
