package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The configuration service plugin (gov.va.med.hds.cd.config). Each request fetches the plugin's
 * configuration from the server anew; it is handed to the listener when it has arrived.
 */
public class Configurator implements IConfigurator, IPlugin {

	private IRuntimeContext runtime;

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
		this.runtime = runtime;
	}

	public void shutdown() {
	}

	public IConfiguration getConfiguration(String pluginId, IConfigurationReadyListener crl)
			throws ConfigurationException {
		return new Configuration(pluginId, runtime, crl);
	}

	/**
	 * The editable form of the plugin's configuration, for the configuration editor.
	 */
	public IConfiguration getMutableConfiguration(String pluginId, IConfigurationReadyListener crl)
			throws ConfigurationException {
		return new MutableConfiguration(pluginId, runtime, crl);
	}
}
