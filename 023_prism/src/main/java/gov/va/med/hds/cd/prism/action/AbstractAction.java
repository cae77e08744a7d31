package gov.va.med.hds.cd.prism.action;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The base of the actions contributed at "gov.va.med.hds.cd.prism.action". The descriptor creates
 * the action from its class and passes itself as the initialization data.
 */
public abstract class AbstractAction extends javax.swing.AbstractAction
		implements IExecutableExtension {

	private IRuntimeContext runtime;
	private IActionDescriptor descriptor;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		this.runtime = runtime;
		if (data instanceof IActionDescriptor) {
			this.descriptor = (IActionDescriptor) data;
		}
	}

	public IDesktop getDesktop() {
		return PrismUtilities.getDesktop(runtime);
	}

	public IActionDescriptor getDescriptor() {
		return descriptor;
	}
}
