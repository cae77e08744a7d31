package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;

import javax.swing.ActionMap;
import javax.swing.JFrame;

/**
 * One window of the desktop, with its perspectives and its actions.
 */
public interface IDesktopWindow {

	IDesktop getDesktop();

	JFrame getFrame();

	ActionMap getActionMap();

	IVisualComponentEventSource getVisualComponentEventSource();

	void addPerspectiveListener(IPerspectiveListener l);

	void removePerspectiveListener(IPerspectiveListener l);

	/**
	 * May be null when no perspective is open.
	 */
	IPerspectiveReference getActivePerspective();

	IPerspectiveReference[] getPerspectives();

	/**
	 * Opens the perspective of that id if it is not open yet, and activates it.
	 */
	void setActivePerspective(String perspectiveId);
}
