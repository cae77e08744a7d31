package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the plugins' class loaders: one LinkedPluginLoader per plugin, or with "-loadall" one
 * SharedClassLoader for all of them. Every loader it assigns is also added to the delegating
 * loader, which sees the classes and resources of all plugins.
 */
public class ClassLoaderManager {

	private static boolean forceSharedLoader;
	private static SharedClassLoader sharedLoader;
	private static DelegatingClassLoader delegatingLoader;

	private ClassLoaderManager() {
	}

	/**
	 * Reads the loader options ("-loadall") from the command line.
	 */
	public static void init(String[] args) {
		if (Utils.hasArgument(args, "-loadall")) {
			forceSharedLoader = true;
		}
	}

	public static boolean getForcedSharedLoader() {
		return forceSharedLoader;
	}

	public static void setForceSharedLoader(boolean force) {
		forceSharedLoader = force;
	}

	/**
	 * Forgets the shared loader and the delegating loader.
	 */
	public static synchronized void resetSharedLoader() {
		sharedLoader = null;
		delegatingLoader = null;
	}

	/**
	 * @return a new plugin loader, or the one shared loader under "-loadall"
	 */
	public static synchronized IDesktopClassLoader getClassLoader(ClassLoader parent) {
		if (!forceSharedLoader) {
			return new LinkedPluginLoader(parent);
		}
		if (sharedLoader == null) {
			sharedLoader = new SharedClassLoader(parent);
		}
		return sharedLoader;
	}

	/**
	 * Gives each plugin (IDesktopPlugin values of specs) that has no loader yet its loader, then
	 * links the loaders.
	 */
	public static void assignClassLoaders(ClassLoader parent, ListMap specs)
		throws ClassLoaderException {
		List linked = new ArrayList();
		for (int i = 0; i < specs.size(); i++) {
			IDesktopPlugin plugin = (IDesktopPlugin) specs.get(i);
			if (plugin.getClassLoader() == null) {
				getClassLoader(parent).assignPlugin(plugin);
			}
			ClassLoader loader = plugin.getClassLoader();
			getDelegatingLoader().addLoader(loader);
			if (loader instanceof LinkedPluginLoader && !linked.contains(loader)) {
				linked.add(loader);
			}
		}
		for (int i = 0; i < linked.size(); i++) {
			((LinkedPluginLoader) linked.get(i)).establishLink();
		}
	}

	/**
	 * @return the loader that searches every plugin loader assigned so far
	 */
	public static synchronized IDelegatingClassLoader getDelegatingLoader() {
		if (delegatingLoader == null) {
			delegatingLoader = new DelegatingClassLoader(ClassLoaderManager.class.getClassLoader());
		}
		return delegatingLoader;
	}
}
