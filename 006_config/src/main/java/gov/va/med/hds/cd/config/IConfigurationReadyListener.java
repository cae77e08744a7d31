package gov.va.med.hds.cd.config;

import java.util.EventListener;

/**
 * Told when a configuration asked for has arrived from the server, or that the call failed.
 */
public interface IConfigurationReadyListener extends EventListener {

	public void configurationReady(ConfigurationReadyEvent cre);

	public void configurationCallFailed(ConfigurationException ce);
}
