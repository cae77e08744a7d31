package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The class of the desktop plugin the reader tests describe; it does nothing.
 */
public class MockPrism implements IPlugin {

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
	}

	public void shutdown() throws Exception {
	}
}
