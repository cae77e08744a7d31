/*
 * An event whose source is a desktop window, which getWindow casts back to IDesktopWindow.
 */
package gov.va.med.hds.cd.prism;

import java.util.EventObject;

public class DesktopWindowEvent extends EventObject {

	public DesktopWindowEvent(IDesktopWindow window) {
		super(window);
	}

	public IDesktopWindow getWindow() {
		return (IDesktopWindow) getSource();
	}
}
