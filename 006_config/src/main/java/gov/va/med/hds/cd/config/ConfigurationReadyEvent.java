package gov.va.med.hds.cd.config;

import java.util.EventObject;

/**
 * The configuration that has arrived from the server.
 */
public class ConfigurationReadyEvent extends EventObject {

	public ConfigurationReadyEvent(IConfiguration source) {
		super(source);
	}

	public IConfiguration getConfiguration() {
		return (IConfiguration) getSource();
	}
}
