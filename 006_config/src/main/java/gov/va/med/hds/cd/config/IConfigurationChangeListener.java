package gov.va.med.hds.cd.config;

import java.util.EventListener;

/**
 * Told when categories of a configuration are added, changed or removed.
 */
public interface IConfigurationChangeListener extends EventListener {

	public void configurationChanged(ConfigurationChangeEvent cce);
}
