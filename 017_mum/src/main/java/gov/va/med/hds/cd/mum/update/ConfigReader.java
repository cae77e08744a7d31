/*
 * Reads and checks a configuration file. It parses the XML and separately computes a checksum of
 * the raw stream. It then validates the root, the crc attribute, and the settings and startup
 * sections. Next it turns each plugin element into a spec added to the caller's map, recording the
 * application and startup specs. Only when every check passes are the crc and settings stored for
 * the getters; the startup field is set during the plugin loop.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.IOException;
import java.net.URL;

/**
 * Reads a configuration written by mumconfig: checks its structure and crc, makes a PluginSpec
 * of each &lt;plugin&gt;, finds the startup plugin and keeps the &lt;settings&gt; section.
 */
class ConfigReader implements IConfigReader, IMUMConstants {

	/**
	 * Set only after every check has passed; until then it keeps its previous value.
	 */
	private long crc;
	/**
	 * Cleared at the start of each read and set to the spec whose directory matches the startup
	 * element.
	 */
	private IPluginSpec startup;
	private Settings settings;

	public void readConfiguration(URL configFile, ListMap plugins) throws InvalidConfigurationException {
		// Both arguments are required; either null fails at once.
		if (configFile == null || plugins == null) {
			throw new NullPointerException();
		}
		ILoadableTreeData xml;
		ChecksumCalculator calculator = new ChecksumCalculator();
		try {
			xml = TreeDataFactory.newSimpleXMLTreeData();
			// The file is opened twice: once to parse it and once to checksum the raw bytes.
			xml.load(configFile);
			calculator.calcConfigFile(configFile.openStream());
		} catch (TreeDataException e) {
			// Any parse failure is reported as a missing root configuration section.
			throw new InvalidConfigurationException("configuration files must have a root configuration section", e);
		} catch (IOException e) {
			throw new InvalidConfigurationException("The configuration " + configFile + " could not be read", e);
		}
		int root = xml.getRootID();
		if (!xml.hasRoot() || !"configuration".equals(xml.getName(root))) {
			throw new InvalidConfigurationException("configuration files must have a root configuration section");
		}
		long declared;
		try {
			// A missing or non-numeric crc attribute makes parseLong throw NumberFormatException,
			// which is reported as an invalid crc.
			declared = Long.parseLong(xml.getAttribute(root, "crc"));
		} catch (NumberFormatException e) {
			throw new InvalidConfigurationException("configuration element must have a valid, non-zero crc", e);
		}
		if (declared == 0) {
			throw new InvalidConfigurationException("configuration element must have a valid, non-zero crc");
		}
		int settingsNode = xml.findChildID(root, "settings");
		// A second search, starting after the first settings node, detects duplicate sections.
		if (settingsNode >= 0 && xml.findChildID(root, "settings", settingsNode) >= 0) {
			throw new InvalidConfigurationException("More than one settings sections found in configuration");
		}
		int startupNode = xml.findChildID(root, "startup");
		if (startupNode < 0) {
			throw new InvalidConfigurationException(MISSING_STARTUP_PLUGIN_TXT);
		}
		// Exactly one startup element is allowed.
		if (xml.findChildID(root, "startup", startupNode) >= 0) {
			throw new InvalidConfigurationException(MULTIPLE_STARTUP_CLASSES);
		}
		// The startup element refers to a plugin by its directory, not by its ID.
		String startupDir = xml.getAttribute(startupNode, "plugin");
		IPluginSpec application = null;
		startup = null;
		// Specs go into the caller's map as they are read, so if a later check throws, the map is
		// left partly filled.
		for (int node = xml.findChildID(root, "plugin"); node >= 0; node = xml.findChildID(root, "plugin", node)) {
			IPluginSpec spec = PluginClassFactory.newPluginSpec(xml, node);
			if (spec.getApplicationClassName() != null) {
				// A second plugin naming an application class fails the read.
				if (application != null) {
					throw new InvalidConfigurationException(MULTIPLE_APPLICATION_CLASSES);
				}
				application = spec;
			}
			// If several specs share the startup directory, the last one read becomes the startup
			// plugin.
			if (spec.getDirectory().equals(startupDir)) {
				startup = spec;
				if (spec instanceof PluginSpec) {
					((PluginSpec) spec).setStartupClass(xml.getAttribute(startupNode, "run"));
				}
			}
			plugins.add(spec.getID(), spec);
		}
		if (startup == null) {
			throw new InvalidConfigurationException(MISSING_STARTUP_PLUGIN_TXT);
		}
		if (application == null) {
			throw new InvalidConfigurationException(MISSING_APPLICATION_PLUGINS_TXT);
		}
		// The crc is compared only after the structural checks, so structural errors are reported
		// first.
		if (calculator.getValue() != declared) {
			throw new InvalidConfigurationException("The configuration's crc value is incorrect");
		}
		crc = declared;
		try {
			// When there is no settings section, settingsNode is negative. The SettingsTree gets
			// no user values and no arguments.
			settings = new Settings(new SettingsTree(null, null).copy(xml, settingsNode));
		} catch (TreeDataException e) {
			throw new InvalidConfigurationException("The configuration's settings could not be read", e);
		}
	}

	public long getCRC() {
		return crc;
	}

	public IPluginSpec getStartupPlugin() {
		return startup;
	}

	public Settings getSettings() {
		return settings;
	}
}
