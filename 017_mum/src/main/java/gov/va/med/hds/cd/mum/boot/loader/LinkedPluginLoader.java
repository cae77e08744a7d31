package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The class loader of one plugin. After the parent it searches the plugin's own files, then the
 * plugins it links to: all their classes when they share the plugin's module, else only the
 * classes they publish. Links are one way and not transitive: a linked plugin is searched in its
 * own files only.
 */
public class LinkedPluginLoader extends SharedClassLoader {

	private IDesktopPlugin plugin;
	private List links = new ArrayList();

	protected LinkedPluginLoader(ClassLoader parent) {
		super(parent);
	}

	public void assignPlugin(IDesktopPlugin plugin) throws ClassLoaderException {
		this.plugin = plugin;
		super.assignPlugin(plugin);
	}

	/**
	 * Links this loader to the loaders of the plugin's linked plugins; call once every plugin has
	 * its loader.
	 */
	public synchronized void establishLink() {
		links.clear();
		KeyedList linked = plugin == null ? null : plugin.getLinkedPlugins();
		for (int i = 0; linked != null && i < linked.size(); i++) {
			Object other = linked.get(i);
			if (other instanceof IDesktopPlugin
				&& ((IDesktopPlugin) other).getClassLoader() instanceof SharedClassLoader
				&& ((IDesktopPlugin) other).getClassLoader() != this) {
				links.add(other);
			}
		}
	}

	protected Class findClass(String name) throws ClassNotFoundException {
		Class c = findOwnClass(name);
		for (int i = 0; c == null && i < links.size(); i++) {
			IDesktopPlugin other = (IDesktopPlugin) links.get(i);
			if (sameModule(other) || publishes(other, name)) {
				c = ((SharedClassLoader) other.getClassLoader()).findOwnClass(name);
			}
		}
		if (c == null) {
			throw new ClassNotFoundException(name);
		}
		return c;
	}

	protected URL findResource(String name) {
		URL url = findOwnResource(name);
		for (int i = 0; url == null && i < links.size(); i++) {
			url = ((SharedClassLoader) ((IDesktopPlugin) links.get(i)).getClassLoader()).findOwnResource(name);
		}
		return url;
	}

	private boolean sameModule(IDesktopPlugin other) {
		return plugin.getModule() != null && plugin.getModule().equals(other.getModule());
	}

	private static boolean publishes(IDesktopPlugin other, String name) {
		if (other.publishAllClasses()) {
			return true;
		}
		SimpleList published = other.getPublishedClasses();
		int cut = name.indexOf('$');
		String outer = cut < 0 ? name : name.substring(0, cut);
		int dot = name.lastIndexOf('.');
		String pkg = dot < 0 ? "" : name.substring(0, dot + 1);
		for (int i = 0; published != null && i < published.size(); i++) {
			String p = (String) published.get(i);
			if (p.equals(name) || p.equals(outer) || p.equals("*") || (p.endsWith(".*") && p.equals(pkg + "*"))) {
				return true;
			}
		}
		return false;
	}
}
