package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;

import java.net.URL;

/**
 * Reads a configuration file into plugin specs.
 */
public interface IConfigReader {

	/**
	 * Adds an IPluginSpec per configured plugin to plugins, keyed by plugin id.
	 */
	void readConfiguration(URL configFile, ListMap plugins) throws InvalidConfigurationException;

	/** the configuration's crc, 0 before reading */
	long getCRC();

	IPluginSpec getStartupPlugin();

	/** the configuration's settings section */
	Settings getSettings();
}
