/*
 * Receives a VisualComponentEvent when a visual component is opened, activated, deactivated or
 * closed.
 */
package gov.va.med.hds.cd.prism.visualcomponent;

import java.util.EventListener;

public interface IVisualComponentListener extends EventListener {

	void componentActivated(VisualComponentEvent e);

	void componentDeactivated(VisualComponentEvent e);

	void componentOpened(VisualComponentEvent e);

	void componentClosed(VisualComponentEvent e);
}
