package gov.va.med.hds.cd.prism.perspective;

import gov.va.med.hds.cd.prism.IDesktopWindow;

import java.util.EventObject;

public class PerspectiveEvent extends EventObject {

	private IPerspectiveReference perspective;
	private IDesktopWindow window;

	public PerspectiveEvent(Object source, IPerspectiveReference perspective, IDesktopWindow window) {
		super(source);
		this.perspective = perspective;
		this.window = window;
	}

	public IPerspectiveReference getPerspective() {
		return perspective;
	}

	/**
	 * The window the perspective is open in; null for events of a window-less model.
	 */
	public IDesktopWindow getWindow() {
		return window;
	}
}
