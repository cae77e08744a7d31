package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.net.URL;

/**
 * Brings the client's plugins up to the configuration.
 */
public interface IUpdateManager {

	void update(IStartupInfo info) throws InvalidConfigurationException, SilentAbortException;

	/** the configuration named by the first argument without "-" */
	URL getConfigFileURL(IStartupInfo info) throws InvalidConfigurationException;

	/** the configured plugins (IPluginSpec) */
	ListMap getSpecs();

	IPluginSpec getStartupSpec();

	/** the plugins found in the client (IExistingPlugin) */
	ListMap getCurrentPlugins();

	void close();
}
