package gov.va.med.hds.cd.config;

/**
 * The configuration service (the plugin instance of gov.va.med.hds.cd.config): a plugin asks it
 * for its configuration, which arrives through the listener.
 */
public interface IConfigurator {

	public IConfiguration getConfiguration(String pluginId, IConfigurationReadyListener crl)
			throws ConfigurationException;
}
