/*
 * Builds a plugin description from one configuration node. The constructor checks the "id_version"
 * directory attribute and the optional attributes. readChildren then collects the application
 * class, published classes, required plugins and file entries, and a manifest file entry must be
 * among them. Later, loadManifest attaches the client's manifest, and assignNeededUpdates marks
 * the files that differ from an installed copy; PluginUpdater relies on those marks. The class
 * loader is supplied from outside through setClassLoader.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.DependentPlugin;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A plugin read from a configuration's &lt;plugin&gt; element.
 */
public class PluginSpec extends DependentPlugin implements IPluginSpec, IPluginConstants {

	/**
	 * Holds SpecFileEntry objects in configuration order; every index-based method uses this
	 * order.
	 */
	private List files = new ArrayList();
	private String startupClass;
	/**
	 * Set only by a "*" publish entry, which is never added to the published list.
	 */
	private boolean publishAll;
	private ClassLoader loader;
	private URL manifestURL;
	private ITreeData manifest;

	public PluginSpec(ITreeData xml, int node) throws InvalidConfigurationException {
		// A negative node id is treated like a missing node.
		if (xml == null || node < 0) {
			throw new InvalidConfigurationException("Plugin node was null");
		}
		String dir = xml.getAttribute(node, "directory");
		if (dir == null || dir.trim().length() == 0) {
			throw new InvalidConfigurationException("Plugin directory information not found in configuration");
		}
		int cut = dir.indexOf('_');
		if (cut <= 0 || cut == dir.length() - 1) {
			throw new InvalidConfigurationException("Plugin directory is not in the format \"name_version\"");
		}
		Version version;
		try {
			version = new Version(dir.substring(cut + 1));
		} catch (VersionFormatException e) {
			throw new InvalidConfigurationException("Plugin directory version is invalid", e);
		}
		String module = xml.getAttribute(node, "module");
		// A missing module is allowed, but a present one that is blank is rejected.
		if (module != null && module.trim().length() == 0) {
			throw new InvalidConfigurationException("Plugin module entry can not be blank");
		}
		setID(dir.substring(0, cut));
		setVersion(version);
		setDirectory(dir);
		setPluginPath(dir);
		setModule(module);
		setName(xml.getAttribute(node, "name"));
		String source = xml.getAttribute(node, "source");
		// Without a source attribute the gold-tree directory is the same as the plugin directory.
		setSourceDirectory(source == null ? dir : source);
		readChildren(xml, node);
	}

	private void readChildren(ITreeData xml, int node) throws InvalidConfigurationException {
		boolean manifestFound = false;
		boolean application = false;
		for (int i = 0; i < xml.getChildCount(node); i++) {
			int child = xml.getChildID(node, i);
			String name = xml.getName(child);
			// Child elements with any other name are ignored.
			if ("application".equals(name)) {
				if (application) {
					throw new InvalidConfigurationException("No more than one application entry is allowed");
				}
				application = true;
				String cls = xml.getAttribute(child, "class");
				if (cls == null || cls.trim().length() == 0) {
					throw new InvalidConfigurationException("application entry has a blank or missing class value");
				}
				setApplicationClass(cls);
			} else if ("publish".equals(name)) {
				addPublished(xml.getAttribute(child, "class"));
			} else if ("requires".equals(name)) {
				requiredPlugins().add(xml.getAttribute(child, "plugin"), "");
			} else if ("file".equals(name)) {
				String fileName = xml.getAttribute(child, "filename");
				SpecFileEntry entry;
				try {
					if (fileName == null || fileName.trim().length() == 0) {
						// A blank name is raised as NumberFormatException so that it shares the
						// bad-crc error below. A missing crc fails too, because Long.parseLong
						// rejects null; a missing size becomes 0.
						throw new NumberFormatException("no file name");
					}
					String size = xml.getAttribute(child, "size");
					entry = new SpecFileEntry(fileName, Long.parseLong(xml.getAttribute(child, "crc")),
						size == null ? 0 : Long.parseLong(size));
				} catch (NumberFormatException e) {
					throw new InvalidConfigurationException("File entry does not have a valid file name or crc", e);
				}
				for (int j = 0; j < xml.getChildCount(child); j++) {
					int pkg = xml.getChildID(child, j);
					if ("package".equals(xml.getName(pkg))) {
						String value = xml.getValue(pkg);
						// A package element with no text is recorded as an empty string.
						entry.addPackage(value == null ? "" : value.trim());
					}
				}
				manifestFound |= MANIFEST_FILE.equals(fileName);
				files.add(entry);
			}
		}
		if (!manifestFound) {
			throw new InvalidConfigurationException("No manifest.xml file found in plugin");
		}
	}

	private void addPublished(String cls) throws InvalidConfigurationException {
		SimpleList published = getPublished();
		if (cls == null || cls.trim().length() == 0) {
			throw new InvalidConfigurationException("publish entry has a blank or missing class value");
		}
		// Rules for publish entries: after "*", no entry at all may follow, and "*" may not follow
		// earlier entries. For example, publishing "a.B" and then "*" fails because the list
		// already has one entry.
		if (publishAll || (cls.equals("*") && published.size() > 0)) {
			throw new InvalidConfigurationException("No other publish entries allowed with \"*\" published entry");
		}
		// A partial wildcard such as "a.*" is rejected; only "*" on its own is a wildcard.
		if (!cls.equals("*") && cls.indexOf('*') >= 0) {
			throw new InvalidConfigurationException("No configuration wild card publish classes allowed other than \"*\" published entry");
		}
		if (published.contains(cls)) {
			throw new InvalidConfigurationException("The same class is entered twice in the configuration");
		}
		if (cls.equals("*")) {
			publishAll = true;
		} else {
			published.add(cls);
		}
	}

	void setStartupClass(String startupClass) {
		this.startupClass = startupClass;
	}

	public String getStartupClassName() {
		return startupClass;
	}

	public boolean publishAllClasses() {
		return publishAll;
	}

	public SimpleList getClassDependencies() {
		// Returns a new empty list on every call.
		return new SimpleList();
	}

	public SpecFileEntry getFile(int index) {
		return (SpecFileEntry) files.get(index);
	}

	public int getFileCount() {
		return files.size();
	}

	public File[] getFiles(File rootDirectory) {
		// Each path is root/plugins-directory/plugin-directory/file-name, at the same index as
		// getFile.
		File dir = new File(new File(rootDirectory, PLUGINS_DIRECTORY), getDirectory());
		File[] result = new File[files.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new File(dir, getFile(i).getFileName());
		}
		return result;
	}

	public URL[] getURLs(File rootDirectory) {
		File[] list = getFiles(rootDirectory);
		URL[] result = new URL[list.length];
		for (int i = 0; i < list.length; i++) {
			try {
				result[i] = list[i].toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
		return result;
	}

	public List getElements() {
		List result = new ArrayList();
		// Yields the ids of the manifest root's children as Integers; the list is empty until
		// loadManifest has run.
		for (int i = 0; manifest != null && i < manifest.getChildCount(manifest.getRootID()); i++) {
			result.add(new Integer(manifest.getChildID(manifest.getRootID(), i)));
		}
		return result;
	}

	public void loadManifest(URL url) throws InvalidPluginException {
		// The manifest is assigned before initPlugin is called, so getManifestXML returns it from
		// then on even if initPlugin throws.
		manifest = getManifestXML(url);
		initPlugin();
	}

	public URL getManifestURL() {
		return manifestURL;
	}

	/**
	 * @param url the manifest in the client; the plugin's files lie beside it
	 */
	public void setManifestURL(URL url) {
		manifestURL = url;
	}

	public ITreeData getManifestXML() {
		return manifest;
	}

	public Collection getDependencies() {
		return requiredPlugins().getKeys();
	}

	public ListMap getPluginDependencies() {
		ListMap result = new ListMap();
		List keys = requiredPlugins().getKeys();
		for (int i = 0; i < keys.size(); i++) {
			String dir = (String) keys.get(i);
			// Each required "id_version" key is filed under the id part: "foo_1.0" is added under
			// "foo".
			result.add(dir.substring(0, Math.max(0, dir.indexOf('_'))), dir);
		}
		return result;
	}

	public void setJarCRC(long crc) {
		for (int i = 0; i < files.size(); i++) {
			SpecFileEntry entry = getFile(i);
			// Only the first entry that is not the manifest gets the new crc, keeping its name and
			// size; if the plugin has only the manifest, nothing changes.
			if (!MANIFEST_FILE.equals(entry.getFileName())) {
				files.set(i, new SpecFileEntry(entry.getFileName(), crc, entry.getSize()));
				return;
			}
		}
	}

	public boolean samePlugin(IExistingPlugin plugin) {
		// Both id and version must match, so "foo_1.0" and "foo_1.1" are different plugins.
		return getDirectory().equals(plugin.getDirectory());
	}

	public void assignNeededUpdates(IExistingPlugin plugin) {
		for (int i = 0; i < getFileCount(); i++) {
			SpecFileEntry spec = getFile(i);
			// Each file starts out marked for update and is unmarked only when an installed file
			// has the same name, crc and size. For example, a spec with no size attribute (0)
			// against an installed 100-byte file stays marked even when the crc matches; with a
			// null plugin, every file stays marked.
			spec.setUpdate(true);
			for (int j = 0; plugin != null && j < plugin.getFileCount(); j++) {
				ExistingFileEntry entry = plugin.getFile(j);
				if (spec.getFileName().equals(entry.getFile().getName())) {
					spec.setUpdate(entry.getCRC() != spec.getCRC() || entry.getSize() != spec.getSize());
					break;
				}
			}
		}
	}

	public boolean hasUpdates() {
		// Reads the flags set by assignNeededUpdates.
		for (int i = 0; i < getFileCount(); i++) {
			if (getFile(i).getUpdate()) {
				return true;
			}
		}
		return false;
	}

	public File getPhysicalFile(int index) {
		// A file can be located only beside a manifest given as a file: URL; in every other case
		// this returns null.
		if (manifestURL == null || !"file".equals(manifestURL.getProtocol())) {
			return null;
		}
		try {
			return new File(new File(manifestURL.toURI()).getParentFile(), getFile(index).getFileName());
		} catch (java.net.URISyntaxException e) {
			return null;
		}
	}

	public SimpleList getFilePackages(int index) {
		return getFile(index).getPackages();
	}

	public ClassLoader getClassLoader() {
		return loader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		// Null is accepted and clears the loader; any other loader must implement
		// IDesktopClassLoader.
		if (classLoader != null && !(classLoader instanceof IDesktopClassLoader)) {
			throw new IllegalArgumentException(
				"Plugin Class Loader must be a descendant of the java.lang.ClassLoader Class");
		}
		loader = classLoader;
	}

	public SimpleList getPublishedClasses() {
		return getPublished();
	}

	public KeyedList getLinkedPlugins() {
		return requiredPlugins();
	}

	public String toString() {
		return getDirectory();
	}
}
