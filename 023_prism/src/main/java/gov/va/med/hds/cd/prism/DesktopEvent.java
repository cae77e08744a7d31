/*
 * An event whose source is the desktop, which getDesktop casts back to IDesktop.
 */
package gov.va.med.hds.cd.prism;

import java.util.EventObject;

public class DesktopEvent extends EventObject {

	public DesktopEvent(IDesktop desktop) {
		super(desktop);
	}

	public IDesktop getDesktop() {
		return (IDesktop) getSource();
	}
}
