/*
 * update fills the three fields that the getters hand out: specs from the configuration reader,
 * current from the plugin locator on the local plugins directory, and startupSpec. Each spec is
 * paired with the first installed plugin it matches, and the spec marks its files that need
 * copying. The specs with updates are then copied in one updater session sized by their bytes.
 * Afterwards each spec's required plugins are linked to the other specs and it gets a manifest URL
 * in the local directory, so the getters are meant to be read after update returns.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the configuration named on the command line, compares it with the client's plugins and
 * copies what changed from the gold tree beside the configuration. Any failure is shown to the
 * user (on the console under -silent) and ends the start with a SilentAbortException.
 */
public class UpdateManager implements IUpdateManager, IPluginConstants {

	private ListMap specs = new ListMap();
	private ListMap current = new ListMap();
	private IPluginSpec startupSpec;

	public void update(IStartupInfo info) throws InvalidConfigurationException, SilentAbortException {
		try {
			URL config = getConfigFileURL(info);
			IConfigReader reader = ConfigReaderFactory.newConfigReader();
			// Both lists are cleared before filling, so a second call replaces their contents
			// rather than appending.
			specs.clear();
			reader.readConfiguration(config, specs);
			startupSpec = reader.getStartupPlugin();
			info.setSettings(reader.getSettings());

			File pluginsDir = info.getPluginsDirectory() != null
				? info.getPluginsDirectory() : new File(info.getRootDirectory(), PLUGINS_DIRECTORY);
			current.clear();
			PluginClassFactory.newPluginLocator(true).locatePlugins(pluginsDir, current);

			List updates = new ArrayList();
			long size = 0;
			for (int i = 0; i < specs.size(); i++) {
				IPluginSpec spec = (IPluginSpec) specs.get(i);
				IExistingPlugin existing = null;
				// The loop stops at the first match; existing stays null when no installed plugin
				// matches and is passed on as null.
				for (int j = 0; existing == null && j < current.size(); j++) {
					if (spec.samePlugin((IExistingPlugin) current.get(j))) {
						existing = (IExistingPlugin) current.get(j);
					}
				}
				spec.assignNeededUpdates(existing);
				if (spec.hasUpdates()) {
					updates.add(spec);
					// Only files the spec marked for update are counted, so size is the byte total
					// to be copied, handed to beginUpdate.
					for (int j = 0; j < spec.getFileCount(); j++) {
						if (spec.getFile(j).getUpdate()) {
							size += spec.getFile(j).getSize();
						}
					}
				}
			}
			if (!updates.isEmpty()) {
				ISplashScreen splash = info.getSplashScreen();
				// A splash that does not implement IStatusNotifier yields a null notifier for the
				// whole update.
				IStatusNotifier notifier = splash instanceof IStatusNotifier ? (IStatusNotifier) splash : null;
				IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
				updater.beginUpdate(info.getRootDirectory(), "Updating Plug-ins...", notifier, size);
				try {
					// The trailing slash makes the URL a directory, so names resolved against it
					// land inside the plugins folder beside the configuration file instead of
					// replacing its last path segment.
					URL from = new URL(config, PLUGINS_DIRECTORY + "/");
					for (int i = 0; i < updates.size(); i++) {
						updater.update(from, pluginsDir, (IPluginSpec) updates.get(i));
					}
				} finally {
					// endUpdate runs even when one plugin's copy throws; that exception still
					// reaches the catch below.
					updater.endUpdate(notifier);
				}
			}
			findRequiredPlugins(specs);
			for (int i = 0; i < specs.size(); i++) {
				IPluginSpec spec = (IPluginSpec) specs.get(i);
				spec.setManifestURL(new File(new File(pluginsDir, spec.getDirectory()), MANIFEST_FILE).toURI().toURL());
			}
		} catch (Exception e) {
			// Every exception from the steps above ends here. The splash is closed before the
			// message is shown, and a null message falls back to the exception's toString.
			if (info.getSplashScreen() != null) {
				info.getSplashScreen().close();
			}
			String message = e.getMessage() == null ? e.toString() : e.getMessage();
			if (Utils.hasArgument(info.getArgs(), "-silent")) {
				System.err.println("Update Aborted: " + message);
			} else {
				UpdateManagerFactory.getUpdateNotifier().fatalErrorMessage(message);
			}
			throw new SilentAbortException(e);
		}
	}

	/**
	 * Replaces the values of each spec's required plugins by the specs of those directories.
	 */
	public void findRequiredPlugins(ListMap plugins) {
		for (int i = 0; i < plugins.size(); i++) {
			IPluginSpec spec = (IPluginSpec) plugins.get(i);
			// Each key is compared with the directory of every spec; a key matching no spec keeps
			// the value it had.
			List keys = spec.requiredPlugins().getKeys();
			for (int k = 0; k < keys.size(); k++) {
				for (int j = 0; j < plugins.size(); j++) {
					IPluginSpec other = (IPluginSpec) plugins.get(j);
					if (other.getDirectory().equals(keys.get(k))) {
						spec.requiredPlugins().add((String) keys.get(k), other);
					}
				}
			}
		}
	}

	public URL getConfigFileURL(IStartupInfo info) throws InvalidConfigurationException {
		// The name may be a URL or a file path, as MUMUtils.newURL accepts either; a missing or
		// malformed name becomes InvalidConfigurationException.
		String arg = Utils.getArgument(info.getArgs(), null);
		if (arg == null) {
			throw new InvalidConfigurationException("No configuration file was named on the command line");
		}
		try {
			return MUMUtils.newURL(arg);
		} catch (MalformedURLException e) {
			throw new InvalidConfigurationException("The configuration file name " + arg + " is invalid", e);
		}
	}

	public ListMap getSpecs() {
		return specs;
	}

	public IPluginSpec getStartupSpec() {
		return startupSpec;
	}

	public ListMap getCurrentPlugins() {
		return current;
	}

	/**
	 * There is nothing to release, though Startup still calls this in a finally block.
	 */
	public void close() {
	}
}
