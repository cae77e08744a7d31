/*
 * Builds four stub plugins in modules X and Y and gives each a LinkedPluginLoader. All loaders are
 * assigned first and the links established after that; then the test asks each loader for classes.
 * Only the owner has a jar, holding the bytes of Published and Hidden, with only Published in its
 * published list. A same-module link sees both classes, an other-module link sees only Published,
 * and a link to a plugin that merely links onward sees nothing.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import junit.framework.TestCase;

/**
 * What a plugin's loader sees through its links: all classes of a plugin of its own module, only
 * the published ones of another module, nothing further down a chain of links.
 */
public class LinkedPluginLoaderRulesTest extends TestCase {

	public static class Published {
	}

	public static class Hidden {
	}

	/**
	 * The fields are set directly by the test. The file count is 1 only when a jar is given, and
	 * publishAllClasses is false, so other modules see only the published list.
	 */
	private static class Plugin implements IDesktopPlugin {
		File jar;
		String module;
		SimpleList published = new SimpleList();
		KeyedList linked = new KeyedList();
		ClassLoader loader;

		public int getFileCount() { return jar == null ? 0 : 1; }
		public File getPhysicalFile(int index) { return jar; }
		public SimpleList getFilePackages(int index) { return null; }
		public ClassLoader getClassLoader() { return loader; }
		public void setClassLoader(ClassLoader loader) { this.loader = loader; }
		public boolean publishAllClasses() { return false; }
		public SimpleList getPublishedClasses() { return published; }
		public KeyedList getLinkedPlugins() { return linked; }
		public String getModule() { return module; }
	}

	public void testVisibilityThroughLinks() throws Exception {
		Plugin owner = plugin("X", jar());
		owner.published.add(Published.class.getName());
		Plugin sameModule = plugin("X", null);
		Plugin otherModule = plugin("Y", null);
		Plugin chained = plugin("X", null);
		sameModule.linked.add("owner", owner);
		otherModule.linked.add("owner", owner);
		chained.linked.add("next", otherModule);
		// The second loop casts each plugin's loader, so assignPlugin must have stored a loader in
		// every plugin before any link is established.
		Plugin[] all = { owner, sameModule, otherModule, chained };
		for (int i = 0; i < all.length; i++) {
			new LinkedPluginLoader(null).assignPlugin(all[i]);
		}
		for (int i = 0; i < all.length; i++) {
			((LinkedPluginLoader) all[i].loader).establishLink();
		}
		assertTrue(sees(sameModule, Hidden.class));
		assertTrue(sees(otherModule, Published.class));
		assertFalse(sees(otherModule, Hidden.class));
		// chained is in module X like the owner, but it links only to otherModule, which does not
		// own the class; links are not followed further.
		assertFalse(sees(chained, Published.class));
		// Published is defined by the owner's loader and not copied into the linking loader.
		assertSame(owner.loader, otherModule.loader.loadClass(Published.class.getName()).getClassLoader());
	}

	/**
	 * The result is true when the plugin's loader can load the class by name, and false on
	 * ClassNotFoundException.
	 */
	private static boolean sees(Plugin plugin, Class c) {
		try {
			plugin.loader.loadClass(c.getName());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	private static Plugin plugin(String module, File jar) {
		Plugin plugin = new Plugin();
		plugin.module = module;
		plugin.jar = jar;
		return plugin;
	}

	/** a jar of the two nested classes, outside the test's class path */
	private File jar() throws Exception {
		File file = File.createTempFile("linked", ".jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		Class[] classes = { Published.class, Hidden.class };
		for (int i = 0; i < classes.length; i++) {
			// A nested class name such as LinkedPluginLoaderRulesTest$Published becomes a resource
			// path with slashes and a ".class" suffix.
			String name = classes[i].getName().replace('.', '/') + ".class";
			out.putNextEntry(new ZipEntry(name));
			InputStream in = getClass().getClassLoader().getResourceAsStream(name);
			out.write(gov.va.med.hds.util.io.StreamUtilities.convertStreamToByteArray(in, true));
		}
		out.close();
		return file;
	}
}
