package gov.va.med.hds.cd.prism.perspective;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;

import javax.swing.JComponent;

/**
 * An open perspective: its visual components, laid out in one Swing component.
 */
public interface IPerspectiveReference {

	IPerspectiveDescriptor getDescriptor();

	IVisualComponentReference[] getVisualComponents();

	IVisualComponentReference getActiveVisualComponent();

	void addVisualComponentListener(IVisualComponentListener l);

	void removeVisualComponentListener(IVisualComponentListener l);

	JComponent getComponent();
}
