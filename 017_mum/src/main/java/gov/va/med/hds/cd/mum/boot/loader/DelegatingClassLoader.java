/*
 * Collects the plugin class loaders and answers the lookups the parent cannot, by asking them one
 * at a time; ClassLoaderManager adds every assigned plugin loader here.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds classes and resources in the parent, then in each added loader in the order added.
 */
public class DelegatingClassLoader extends ClassLoader implements IDelegatingClassLoader {

	private List loaders = new ArrayList();

	protected DelegatingClassLoader(ClassLoader parent) {
		super(parent);
	}

	public synchronized void addLoader(ClassLoader loader) {
		if (!loaders.contains(loader)) {
			loaders.add(loader);
		}
	}

	/**
	 * Reached only after the parent fails. Each added loader's loadClass asks its own parents
	 * first, and the first loader that finds the name wins.
	 */
	protected synchronized Class findClass(String name) throws ClassNotFoundException {
		for (int i = 0; i < loaders.size(); i++) {
			try {
				return ((ClassLoader) loaders.get(i)).loadClass(name);
			} catch (ClassNotFoundException next) {
			}
		}
		throw new ClassNotFoundException(name);
	}

	protected synchronized URL findResource(String name) {
		for (int i = 0; i < loaders.size(); i++) {
			URL url = ((ClassLoader) loaders.get(i)).getResource(name);
			if (url != null) {
				return url;
			}
		}
		return null;
	}
}
