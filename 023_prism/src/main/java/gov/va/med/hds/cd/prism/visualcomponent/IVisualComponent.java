package gov.va.med.hds.cd.prism.visualcomponent;

import gov.va.med.hds.cd.runtime.IExecutableExtension;

import javax.swing.JComponent;

/**
 * A component contributed at "gov.va.med.hds.cd.prism.visualComponent". It is created from its
 * class with its IVisualComponentDescriptor as the initialization data.
 */
public interface IVisualComponent extends IExecutableExtension {

	JComponent getComponent();
}
