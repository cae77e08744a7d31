/*
 * Builds the update's parts. The locator, updater and usage tracker come from static fields when
 * assigned; otherwise each call builds a fresh default. Existing plugins, specs and sources are
 * always the default classes.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Makes the update's parts; an assigned locator, updater or usage tracker replaces the default.
 */
public class PluginClassFactory {

	private static IPluginLocator locator;
	private static IPluginUpdater updater;
	private static IPluginUsageTracker tracker;

	private PluginClassFactory() {
	}

	public static IExistingPlugin newExistingPlugin(File directory)
		throws FileNotFoundException, InvalidPluginDirectoryException {
		// A null cache means every file's crc is computed.
		return new ExistingPlugin(directory, null);
	}

	public static IPluginLocator newPluginLocator(boolean useCrcCache) {
		// An assigned locator is returned as it is, so useCrcCache then has no effect.
		return locator != null ? locator : new PluginLocator(useCrcCache);
	}

	public static IPluginUpdater newPluginUpdater() {
		return updater != null ? updater : new PluginUpdater();
	}

	public static IPluginUsageTracker newPluginUsageTracker(File rootDirectory) {
		return tracker != null ? tracker : new PluginUsageTracker(rootDirectory);
	}

	public static IPluginSpec newPluginSpec(ITreeData xml, int node) throws InvalidConfigurationException {
		return new PluginSpec(xml, node);
	}

	public static IPluginSource newPluginSource(IPluginSpec spec) {
		return new PluginSource(spec);
	}

	/**
	 * Passing null clears the assignment and restores the default; the same holds for the other
	 * two assign methods.
	 */
	public static void assignPluginLocator(IPluginLocator pluginLocator) {
		locator = pluginLocator;
	}

	public static void assignPluginUpdater(IPluginUpdater pluginUpdater) {
		updater = pluginUpdater;
	}

	public static void assignPluginUsageTracker(IPluginUsageTracker usageTracker) {
		tracker = usageTracker;
	}
}
