/*
 * Starts the configured application. It checks the test argument, links plugin dependencies,
 * assigns class loaders, loads any missing manifests and wraps each spec as a plugin source. It
 * then instantiates the one plugin that names an application class and runs it with the arguments,
 * the merged settings, the sources and the splash screen. The settings merge combines the
 * configuration's settings, a neighbouring .settings file and the command-line arguments.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the plugins their class loaders and manifests, merges the settings and runs the
 * application class of the configuration (the plugin runtime) with them.
 */
public class ApplicationLauncher implements IApplicationLauncher {

	public ApplicationLauncher() {
	}

	/**
	 * Order matters: dependencies are linked and class loaders assigned before any manifest is
	 * read or any application class is loaded.
	 */
	public void launchApplication(URL configFile, ListMap specs, IStartupInfo info, IPluginSpec startupSpec)
		throws Throwable {
		String[] args = info.getArgs();
		// "-test=" is matched as a prefix ignoring case, so "-TEST=x" counts. It then needs a
		// plugin whose id contains "junit".
		if (Utils.getArgumentIndex(args, "-test=") >= 0 && !hasJUnitPlugin(specs)) {
			throw new IllegalArgumentException("The JUnit plugin was not found.");
		}
		// Dependencies are linked before ClassLoaderManager runs over the same specs.
		assignPluginDependencies(specs, info);
		ClassLoaderManager.assignClassLoaders(info.getLoader(), specs);
		IPluginSource[] sources = new IPluginSource[specs.size()];
		IPluginSpec application = null;
		for (int i = 0; i < specs.size(); i++) {
			IPluginSpec spec = (IPluginSpec) specs.get(i);
			// A manifest is loaded only when it is not already present and a URL exists to read it
			// from.
			if (spec.getManifestXML() == null && spec.getManifestURL() != null) {
				spec.loadManifest(spec.getManifestURL());
			}
			// If several specs name an application class, the last one in the map wins.
			if (spec.getApplicationClassName() != null) {
				application = spec;
			}
			sources[i] = PluginClassFactory.newPluginSource(spec);
		}
		if (application == null) {
			throw new IllegalArgumentException("No plugin of the configuration names an application class.");
		}
		// The class is loaded and initialized through the application plugin's own loader.
		// newInstance needs an accessible no-argument constructor.
		IApplication app = (IApplication) Class.forName(
			application.getApplicationClassName(), true, application.getClassLoader()).newInstance();
		app.run(args, mergeSettings(configFile, info), sources, info.getSplashScreen());
	}

	/**
	 * Links each plugin to the plugins it requires.
	 */
	public void assignPluginDependencies(ListMap specs, IStartupInfo info) {
		new UpdateManager().findRequiredPlugins(specs);
	}

	private static boolean hasJUnitPlugin(ListMap specs) {
		for (int i = 0; i < specs.size(); i++) {
			String id = ((IPluginSpec) specs.get(i)).getID();
			// Matches any id containing "junit" in any case, such as "org.JUnit".
			if (id != null && id.toLowerCase().indexOf("junit") >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The settings of the configuration with the user's values from
	 * &lt;configuration without extension&gt;.settings (elements &lt;setting name="..."&gt;value)
	 * and the command line's -name=value arguments.
	 */
	private static ITreeData mergeSettings(URL configFile, IStartupInfo info) throws Exception {
		// The user's setting values from the .settings file, keyed by each element's name
		// attribute.
		Map user = new HashMap();
		if (configFile != null) {
			String path = configFile.toExternalForm();
			int dot = path.lastIndexOf('.');
			try {
				// The extension is cut only if the last dot comes after the last slash.
				// "file:/c/app/cfg.xml" becomes "file:/c/app/cfg.settings", while
				// "file:/c/app.d/cfg" becomes "file:/c/app.d/cfg.settings".
				URL url = new URL(dot > path.lastIndexOf('/') ? path.substring(0, dot) + ".settings" : path + ".settings");
				ILoadableTreeData xml = TreeDataFactory.newSAXTreeData();
				xml.load(url);
				int root = xml.getRootID();
				// Walks the root's setting children in turn; each findChildID call resumes after
				// the previous node and returns a negative value when none are left.
				for (int node = xml.findChildID(root, "setting"); node >= 0; node = xml.findChildID(root, "setting", node)) {
					String value = xml.getValue(node);
					// A setting with no value is stored as "".
					user.put(xml.getAttribute(node, "name"), value == null ? "" : value);
				}
			} catch (java.io.IOException noUserSettings) {
			}
		}
		ITreeData data = info.getSettings() == null ? null : info.getSettings().data();
		// Copies the startup settings, or nothing (node -1) when there are none, through a
		// SettingsTree that also holds the user values and the arguments.
		return new SettingsTree(user, info.getArgs()).copy(data, data != null && data.hasRoot() ? data.getRootID() : -1);
	}
}
