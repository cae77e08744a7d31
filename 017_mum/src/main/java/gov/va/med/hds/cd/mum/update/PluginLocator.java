/*
 * locatePlugins checks the plugins directory and loads the crc cache when it is enabled. It builds
 * an ExistingPlugin for each listed entry, in sorted order, with all of them sharing that one
 * cache map, and adds each valid one under its id. Afterwards the cache, now holding the checksums
 * from this scan, is written back.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the plugin directories under a client's plugins directory; directories that are no valid
 * plugin are skipped. With the crc cache on, checksums are kept in
 * &lt;root&gt;/configuration/crcCache.ser between starts.
 */
class PluginLocator implements IPluginLocator {

	private boolean useCrcCache;

	PluginLocator(boolean useCrcCache) {
		this.useCrcCache = useCrcCache;
	}

	public void locatePlugins(File pluginsDirectory, ListMap plugins)
		throws FileNotFoundException, InvalidPluginDirectoryException {
		if (pluginsDirectory == null || plugins == null) {
			throw new NullPointerException();
		}
		// A missing plugins directory whose parent exists is reported as an invalid layout; if the
		// parent is also missing, FileNotFoundException is thrown.
		if (!pluginsDirectory.isDirectory()) {
			if (pluginsDirectory.getParentFile() != null && pluginsDirectory.getParentFile().isDirectory()) {
				throw new InvalidPluginDirectoryException("No plugins directory found");
			}
			throw new FileNotFoundException(pluginsDirectory.getPath());
		}
		// The cache lives beside the plugins directory, in its parent's configuration folder.
		File cacheFile = new File(pluginsDirectory.getParentFile(), "configuration/crcCache.ser");
		Map cache = useCrcCache ? readCache(cacheFile) : null;
		File[] dirs = pluginsDirectory.listFiles();
		Arrays.sort(dirs);
		for (int i = 0; i < dirs.length; i++) {
			// Any entry that fails validation, including a plain file, is skipped without a
			// report.
			try {
				IExistingPlugin plugin = new ExistingPlugin(dirs[i], cache);
				plugins.add(plugin.getID(), plugin);
			} catch (InvalidPluginDirectoryException skipped) {
			} catch (FileNotFoundException skipped) {
			}
		}
		if (cache != null) {
			try {
				cacheFile.getParentFile().mkdirs();
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile));
				out.writeObject(cache);
				out.close();
			} catch (Exception e) {
				// the next start computes the checksums again
			}
		}
	}

	/**
	 * Any read failure, whether the file is missing, corrupt or holds another type, yields an
	 * empty map, so every checksum is computed again and the cache is rebuilt.
	 */
	private static Map readCache(File file) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return (Map) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return new HashMap();
		}
	}
}
