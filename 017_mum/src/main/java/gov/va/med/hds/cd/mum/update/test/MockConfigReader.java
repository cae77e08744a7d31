/*
 * Stands in for a real configuration reader. readConfiguration ignores the URL and adds one
 * MockPluginSpec for each index in GOOD_CONFIG to the list, keyed by id, with its required plugins
 * taken from the matching row of GOOD_CONFIG_PREREQUISITE_PLUGINS. Call setStartupPlugin before
 * readConfiguration so the matching spec gets a startup class and, if given, a jar CRC.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IPluginSpec;

import java.net.URL;

public class MockConfigReader implements IConfigReader, IMUMTestConstants {
	
	/**
	 * The default of -1 selects no startup plugin unless GOOD_CONFIG contains -1. A startupCRC of
	 * 0 keeps the spec's default jar CRC.
	 */
	private int startupPlugin = -1;
	private long startupCRC = 0L;
	private MockPluginSpec startup;
	private Settings settings;
	
	public void setStartupPlugin(int index) {
		this.startupPlugin = index;
	}
	
	public void setStartupPlugin(int index, long crc) {
		this.startupPlugin = index;
		this.startupCRC = crc;
	}

	@Override
	public void readConfiguration(URL configFile, ListMap plugins) 
		throws InvalidConfigurationException {
		
		settings = new Settings(null);
		MockPluginSpec plugin;
		int prereqs[];
		for (int i = 0; i < IMUMTestConstants.GOOD_CONFIG.length; i++) {
			plugin = new MockPluginSpec(IMUMTestConstants.GOOD_CONFIG[i]);
			// A spec becomes the startup plugin only when its index equals startupPlugin.
			// Otherwise getStartupPlugin keeps its earlier value, which is null on a fresh reader.
			if (IMUMTestConstants.GOOD_CONFIG[i] == startupPlugin) {
				plugin.setStartupClass("SomeClass");
				if (startupCRC != 0L) {
					plugin.setJarCRC(startupCRC);
				}
				this.startup = plugin;
			}
			prereqs = IMUMTestConstants.GOOD_CONFIG_PREREQUISITE_PLUGINS[i];
			for (int j = 0; j < prereqs.length; j++) {
				// Each prerequisite index selects a directory name from column 0 of MOCKJAR_DATA,
				// added as a key with an empty value.
				plugin.requiredPlugins().add(
					IMUMTestConstants.MOCKJAR_DATA[prereqs[j]][0], "");
			}
			plugins.add(plugin.getID(), plugin);
		}
	}

	@Override
	public long getCRC() {
		return 0;
	}

	@Override
	public IPluginSpec getStartupPlugin() {
		return startup;
	}

	@Override
	public Settings getSettings() {
		return settings;
	}

}
