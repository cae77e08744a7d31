/*
 * Builds the description of one plugin from its manifest XML and, depending on the constructor,
 * from its distribution jars or from its class directory. Both constructors first call init to set
 * up empty lists. They then parse the manifest for the plugin ID, version, module, distribution
 * files, prerequisites, published classes and extensions. Next they collect classes, class
 * dependencies and the application and startup classes through the analyzers. Publications are
 * resolved last, against the collected classes. The file list always starts with the manifest
 * entry, followed by the distribution files resolved relative to the manifest URL.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.DependentPlugin;
import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ConfigPlugin class is a data object created for each BOOT manifest file
 * that is located.  It has no functional role other than that of a data repository.
 */
public class ConfigPlugin
        extends DependentPlugin
        implements IConfigPlugin, IConfigConstants {

    /**
     * Path suffix that marks the boot jar; parseJars applies the boot-only dependency rule only to
     * a jar whose path ends with it and that also holds the boot package.
     */
    private static final String BOOT_JAR_URL = "/boot.jar";

    /**
     * List of files required for this plugin.  The first entry in this list is the
     * manifest file.  This is implied in the manifest file, but it helps to store it explicitly.
     */
    private List files;

    /**
     * Manages the publication information for this plugin
     */
    private PluginPublicationManager publications;

    /**
     * List of class names of classes located in this plugin.
     */
    private SimpleList classes;

    /**
     * Ignore code explicitely specified in this plugin.
     */
    private int ignoreCode;

    /**
     * Holds startup class information.
     */
    private String startupClass;

    /**
     * List of all external dependencies of this plugin.
     */
    private SimpleList classDependencies;

    /**
     * A list of extensions described in the plugin.
     */
    private SimpleList extensions;

    /**
     * A list of extension points described in the plugin.
     */
    private SimpleList extensionPoints;

    /**
     * A list of explicit class dependency declarations from the manifest.
     */
    private SimpleList declaredClassDependencies;

    /**
     * List of all plugin dependencies of this plugin.  The entry key is the plugin ID
     * and the entries for each key are PluginDependency objects.
     */
    private ListMap pluginDependencies;

    /**
     * Class object cache to be used while analyzing classes
     */
    private ClassDataCache cache;

    /**
     * Constructor
     */
    public ConfigPlugin(ClassDataCache cache, URL manifestURL)
            throws InvalidPluginException {
        if (manifestURL == null)
            throw new NullPointerException();

        // init must run before parsing because parseManifestURL adds to files and publications,
        // which init creates; the URL path feeds parseManifestPath, e.g.
        // "/x/plugins/foo_1.0/manifest.xml" gives source directory "foo_1.0".
        init(cache, manifestURL.getPath());
        parseManifestURL(manifestURL);
        // Depends on the file list filled by parseManifestURL, so the order matters; only entries
        // whose URL path ends with ".jar" are analyzed.
        parseJars();
        // Runs last because resolving publications needs the classes collected by parseJars.
        resolvePublications();
    } //ConfigPlugin()

    /**
     * Constructor.
     * @param cache used by the analyze methods
     * @param manifestFile File reference to the manifest file for the plugin
     * @param parseDirectory If true, the class directory associated with the plugin is analyzed to
     * find the plugin dependencies.
     */
    public ConfigPlugin(ClassDataCache cache, File manifestFile, boolean parseDirectory)
            throws InvalidPluginException {
        if (manifestFile == null)
            throw new NullPointerException();

        // Separators are normalized to '/' because parseManifestPath only searches for '/', e.g.
        // "C:\p\foo_1\manifest.xml" becomes "C:/p/foo_1/manifest.xml" and the source directory
        // "foo_1".
        init(cache, manifestFile.getPath().replace(File.separatorChar, '/'));
        try {
            parseManifestURL(manifestFile.toURL());
        } catch (MalformedURLException e) {
            badPlugin(e);
        }
        // Without parseDirectory the classes list stays empty, and distribution jars are never
        // analyzed by this constructor, so publications resolve against no classes.
        if (parseDirectory)
            parseDir(manifestFile);
        resolvePublications();
    } //ConfigPlugin()

    /**
     * Hands the collected classes and the published list to the publication manager, then sorts
     * the published list by natural order so its order does not depend on manifest order.
     */
    private void resolvePublications()
            throws InvalidPluginException {
        publications.resolvePublications(classes, getPublished());
        Collections.sort(getPublished().getList());
    } //resolvePublications()

    private void init(ClassDataCache cache, String path) {
        parseManifestPath(path);
        files = new ArrayList();
        classes = new SimpleList();
        startupClass = null;
        // The manager is given this plugin and collects the publish entries read from the
        // manifest's published section.
        publications = new PluginPublicationManager(this);
        classDependencies = new SimpleList();
        extensions = new SimpleList();
        extensionPoints = new SimpleList();
        declaredClassDependencies = new SimpleList();
        pluginDependencies = new ListMap();
        this.cache = cache;
    } //init()

    /**
     * Delegates to the publication manager; getPublishedClasses treats a true result as the "*"
     * entry, which must be the only child of the published section.
     */
    public boolean publishAllClasses() {
        return (publications.publishAllClasses());
    } //publishAllClasses()

    public SimpleList getClasses() {
        return (classes);
    } //getClasses()

    /**
     * Index 0 is the manifest; later indexes follow the distribution file entries in manifest
     * order.
     */
    public ConfigFileEntry getFile(int index) {
        return ((ConfigFileEntry) files.get(index));
    } //getFile()

    public int getFileCount() {
        return (files.size());
    } //getFileCount()

    /**
     * 1 when the root element has ignore="unavailable", otherwise 0.
     */
    public int getIgnoreCode() {
        return (ignoreCode);
    } //getIgnoreCode()

    public SimpleList getClassDependencies() {
        return (classDependencies);
    } //getClassDependencies()

    /**
     * Keyed by plugin ID string; getPlugins rejects a second requires entry for the same ID.
     */
    public ListMap getPluginDependencies() {
        return (pluginDependencies);
    } //getPluginDependencies()

    /**
     * Reads the plugin dependency information specified in the manifest file
     * into the list of plugin dependencies.
     */
    protected void getPrerequisites(ITreeData xml)
            throws InvalidPluginException {
        int root, child;

        root = xml.getRootID();
        child = xml.findChildID(root, "prerequisites");
        if (child >= 0) {
            // Passing the first match as the start point looks for a later sibling of the same
            // name, so a hit means the section appears twice.
            if (xml.findChildID(root, "prerequisites", child) >= 0)
                badPlugin("More than one prerequisites section found in manifest");
            getPlugins(xml, child);
        }
    } //getPrerequisites()

    private void getPlugins(ITreeData xml, int plugins)
            throws InvalidPluginException {
        int i, child;
        String plugin;
        Version ver;
        PluginDependency dependency;

        // Children not named "requires" are skipped without error.
        for (i = 0; i < xml.getChildCount(plugins); ++i) {
            child = xml.getChildID(plugins, i);
            if ("requires".equals(xml.getName(child))) {
                plugin = xml.getAttribute(child, "plugin");
                if (plugin == null || plugin.length() == 0) {
                    badPlugin("Invalid requires entry in the prerequisites section of the manifest");
                }

                ver = null;
                try {
                    ver = new Version(xml.getAttribute(child, "version"));
                } catch (VersionFormatException e) {
                    badPlugin("Invalid requires entry in the prerequisites section of the manifest",
                            e);
                }

                // A second requires entry naming the same plugin ID is reported.
                if (pluginDependencies.get(plugin).size() > 0) {
                    badPlugin("Plugin specifies more than one dependency " +
                            "on the plugin " + plugin);
                }

                // Compared with getID, which getPluginInfo sets before getPrerequisites runs.
                if (plugin.equals(getID())) {
                    badPlugin("Plugin specifies a dependency on itself");
                }

                // The match attribute is passed through as written; export is true only when the
                // attribute is exactly "true".
                dependency = PluginDependency.getDependency
                        (PluginID.getPluginID(plugin, ver.toString()),
                                xml.getAttribute(child, "match"),
                                "true".equals(xml.getAttribute(child, "export")));
                pluginDependencies.add(dependency.getPluginID().getID(),
                        dependency);
            }//if-then-fi
        }//for-next
    } //getPlugins()

    /**
     * Example: "a/plugins/foo_1.0/manifest.xml" is stored as the plugin path, trimmed to
     * "a/plugins/foo_1.0", and "foo_1.0" becomes the source directory; with no '/' at all no
     * source directory is set. The plugin path set here is later replaced in getPluginInfo and
     * parseManifestURL.
     */
    private void parseManifestPath(String path) {
        StringBuffer buf;
        int idx;

        setPluginPath(path);
        buf = new StringBuffer(path);
        idx = buf.lastIndexOf("/");
        if (idx >= 0)
            buf.setLength(idx);
        idx = buf.lastIndexOf("/");
        if (idx >= 0)
            setSourceDirectory(buf.substring(idx + 1));
    } //parseManifestPath()

    private void parseManifestURL(URL url)
            throws InvalidPluginException {
        ITreeData xml;
        int root;

        // Added before anything else so the manifest is always entry 0 of the file list.
        files.add(new ConfigFileEntry(url));
        xml = getManifestXML(url);
        root = xml.getRootID();
        // Must run before getPrerequisites and getExtensionInfo, which use the plugin ID for the
        // self-dependency check and for qualifying extension point names.
        getPluginInfo(xml, root);
        getDistributionInfo(xml, root, url);
        getPrerequisites(xml);
        getPublished(xml, root);
        // Replaces the "<directory>/manifest.xml" path set in getPluginInfo with the directory
        // alone, e.g. "foo_1.0".
        setPluginPath(getDirectory());
        getExtensionInfo(xml, root);
    } //parseManifestURL()

    private void getPluginInfo(ITreeData xml, int root)
            throws InvalidPluginException {
        String temp;

        temp = xml.getAttribute(root, "id");
        if (temp == null || temp.length() == 0)
            badPlugin("No plugin ID specified");
        setID(temp);

        try {
            // The version attribute must parse as a Version; a format error is passed to
            // badPlugin.
            setVersion(new Version(xml.getAttribute(root, "version")));
        } catch (VersionFormatException e) {
            badPlugin(e);
        }

        // Module falls back to the plugin ID when the attribute is absent or empty.
        temp = xml.getAttribute(root, "module");
        if (temp == null || temp.length() == 0)
            temp = getID();
        setModule(temp);

        temp = xml.getAttribute(root, "ignore");
        ignoreCode = 0;
        if (temp != null && temp.equals("unavailable"))
            ignoreCode = 1;


        // The root element's class attribute is recorded as a declared class dependency.
        declaredClassDependencies.add(xml.getAttribute(root, "class"));
        // Directory name is the ID and version joined by '_', e.g. ID "foo" and version "1.0" give
        // "foo_1.0".
        setDirectory(getID() + '_' + getVersion().toString());
        setPluginPath(getDirectory() + '/' + "manifest.xml");
        setName(xml.getAttribute(root, "name"));
        // Called only after ID, version, module, directory, path and name have all been set.
        initPlugin();
    } //getPluginInfo()

    /**
     * File names are resolved against the manifest URL up to and including its last '/'. For
     * example, "file:/p/foo_1.0/manifest.xml" with filename "lib/foo.jar" yields
     * "file:/p/foo_1.0/lib/foo.jar".
     */
    private void getDistributionInfo(ITreeData xml, int root, URL url)
            throws InvalidPluginException {
        int dist;
        StringBuffer buf;
        int idx;
        int len;

        dist = xml.findChildID(root, "distribution");
        buf = new StringBuffer(url.toString());
        idx = buf.lastIndexOf("/");
        len = 0;
        if (idx >= 0)
            len = idx + 1;
        if (dist >= 0) {
            if (xml.findChildID(root, "distribution", dist) >= 0)
                badPlugin("More than one distribution section found in manifest");
            getFiles(xml, dist, buf, len);
        }//if-then-fi
    } //getDistributionInfo()

    private void getFiles(ITreeData xml, int dist, StringBuffer buf, int len)
            throws InvalidPluginException {
        int i;

        for (i = 0; i < xml.getChildCount(dist); ++i) {
            getFile(buf, len, xml, xml.getChildID(dist, i));
        }
    } //getFiles()

    private void getFile(StringBuffer buf, int len, ITreeData xml, int file)
            throws InvalidPluginException {
        String fname;

        if ("file".equals(xml.getName(file))) {
            // Truncates back to the base prefix so each filename replaces the previous one instead
            // of being appended to it.
            buf.setLength(len);
            fname = xml.getAttribute(file, "filename");
            if (fname == null || fname.length() == 0)
                badPlugin("Invalid filename entry in the distribution section of the manifest");
            buf.append(fname);
            try {
                files.add(new ConfigFileEntry(MUMUtils.newURL(buf.substring(0, buf.length()))));
            } catch (MalformedURLException e) {
                badPlugin("Invalid filename entry in the distribution section of the manifest", e);
            }
        }
    } //getFile

    /**
     * Creates one analyzer lazily, on the first jar, and reuses it for every jar. For each jar it
     * records packages on the file entry, adds classes and dependencies to the plugin totals and
     * checks the application and startup classes.
     */
    private void parseJars()
            throws InvalidPluginException {
        int i, j;
        ConfigFileEntry entry;
        JarFileAnalyzer analyzer;
        String cls;

        analyzer = null;
        for (i = 0; i < files.size(); ++i) {
            entry = (ConfigFileEntry) files.get(i);
            if (entry.getURL().getPath().endsWith(".jar")) {
                if (analyzer == null)
                    analyzer = new JarFileAnalyzer(cache, this);
                analyzer.analyzeJar(entry.getURL());
                setPackages(entry, analyzer);
                getDependencies(analyzer);
                checkClasses(analyzer);

                // A jar whose path ends with "/boot.jar" and that holds the boot package may
                // depend only on classes inside that package; any other dependency throws
                // immediately rather than going through badPlugin.
                if (analyzer.getPackages().contains("gov.va.med.hds.cd.mum.boot") &&
                        entry.getURL().getPath().endsWith(BOOT_JAR_URL)) {
                    for (j = 0; j < analyzer.getDependencies().size(); ++j) {
                        cls = (String) analyzer.getDependencies().get(j);
                        if (!cls.startsWith("gov.va.med.hds.cd.mum.boot.")) {
                            throw new InvalidPluginException
                                    ("boot.jar has a dependency on " +
                                            cls + ".  boot.jar can not have " +
                                            "dependencies on classes outside " +
                                            "the gov.va.med.hds.cd.mum.boot. " +
                                            "package");
                        }
                    } //for-next
                } //if
            }//if-then-fi
        }//for-next
    } //parseJars()

    /**
     * Prefers a "bin" directory beside the manifest, then "classes". If neither exists, it
     * analyzes each ".jar" file, matched case-insensitively, in the manifest's own directory.
     * Unlike parseJars, this path records no packages on file entries and applies no boot.jar
     * rule.
     */
    private void parseDir(File manifestFile)
            throws InvalidPluginException {
        File file;
        DirectoryAnalyzer directoryAnalyzer;
        JarFileAnalyzer jarAnalyzer;
        File files[];
        int i;

        file = new File(manifestFile.getParentFile(), "bin");
        if (!file.exists())
            file = new File(manifestFile.getParentFile(), "classes");

        if (!file.exists()) {
            files = manifestFile.getParentFile().listFiles();
            jarAnalyzer = null;
            for (i = 0; i < files.length; ++i) {
                if (files[i].getName().toLowerCase().endsWith(".jar")) {
                    if (jarAnalyzer == null)
                        jarAnalyzer = new JarFileAnalyzer(cache, this);
                    try {
                        jarAnalyzer.analyzeJar(files[i].toURL());
                        getDependencies(jarAnalyzer);
                        checkClasses(jarAnalyzer);
                    } catch (MalformedURLException e) {
                        badPlugin(e);
                    }
                }
            }
        } else {
            directoryAnalyzer = new DirectoryAnalyzer(cache, this);
            directoryAnalyzer.analyzeDirectory(file);
            getDependencies(directoryAnalyzer);
            checkClasses(directoryAnalyzer);
        }//if-else-fi
    } //parseDir()

    /**
     * Packages are set on the entry only when the analyzer found at least one.
     */
    private void setPackages(ConfigFileEntry entry, JarFileAnalyzer analyzer) {
        SimpleList pkgs;

        pkgs = analyzer.getPackages();
        if (pkgs.size() > 0)
            entry.setPackages(new SimpleList(pkgs));
    } //setPackages()

    private void getDependencies(ClassCollectionAnalyzer analyzer) {
        int i;

        // Adds to the plugin's lists, so classes and dependencies accumulate across every jar or
        // directory analyzed.
        classes.addAll(analyzer.getClasses());
        for (i = 0; i < analyzer.getDependencies().size(); ++i)
            classDependencies.add((String) analyzer.getDependencies().get(i));
    } //getDependencies()

    /**
     * Keeps at most one application class and one startup class across all analyzers; a second one
     * from any jar or directory is reported.
     */
    private void checkClasses(ClassCollectionAnalyzer analyzer)
            throws InvalidPluginException {
        if (analyzer.getApplicationClass() != null) {
            if (getApplicationClassName() != null)
                badPlugin(IMUMConstants.MULTIPLE_APPLICATION_CLASSES);
            setApplicationClass(analyzer.getApplicationClass());
        }

        if (analyzer.getStartupClass() != null) {
            if (getStartupClassName() != null)
                badPlugin(IMUMConstants.MULTIPLE_STARTUP_CLASSES);
            setStartupClass(analyzer.getStartupClass());
        }
    } //checkClasses()

    /**
     * Assigns the startup class name.
     */
    protected void setStartupClass(String startupClass) {
        this.startupClass = startupClass;
    } //setStartupClass()

    /**
     * Returns a String containing the fully qualified startup class name,
     * or null if none has been assigned.
     */
    public String getStartupClassName() {
        return (startupClass);
    } //getStartupClassName()

    private void getPublished(ITreeData xml, int root)
            throws InvalidPluginException {
        int pub;

        pub = xml.findChildID(root, "published");
        if (pub >= 0) {
            // Same duplicate-section check as for prerequisites and distribution.
            if (xml.findChildID(root, "published", pub) >= 0)
                badPlugin("More than one published section found in manifest");
            getPublishedClasses(xml, pub);
        }
    } //getPublished()

    private void getPublishedClasses(ITreeData xml, int pub)
            throws InvalidPluginException {
        int i;
        int publishCount;

        publishCount = 0;
        for (i = 0; i < xml.getChildCount(pub); ++i) {
            getPublishedClass(xml, xml.getChildID(pub, i));
            // Counts every child, including ones not named "publish". With a "*" entry, any second
            // child, e.g. a comment-free extra element, makes the count 2 and is reported.
            ++publishCount;
        }
        if (publications.publishAllClasses() && publishCount != 1) {
            badPlugin("No other publish entries allowed " +
                    "with \"*\" published entry");
        }
    } //getPublishedClasses()

    private void getPublishedClass(ITreeData xml, int root)
            throws InvalidPluginException {
        String cls;

        if ("publish".equals(xml.getName(root))) {
            cls = xml.getAttribute(root, "class");
            if (cls == null || cls.length() == 0)
                badPlugin("Invalid publish entry in the published section of the manifest");
            publications.addPublication(cls);
        }
    } //getPublishedClass

    /**
     * Reads the extension information from the manifest and saves it into a list
     * @param xml the manifest xml
     * @param root the root node for the manifest xml
     */
    private void getExtensionInfo(ITreeData xml, int root) {
        // Each findChildID call starts after the previous match, beginning at -1, to walk every
        // matching child until it returns a negative value.
        int node, idx;

        node = xml.findChildID(root, "extension-points");
        if (node >= 0) {
            idx = -1;
            do {
                idx = xml.findChildID(node, "extension-point", idx);
                if (idx >= 0)
                    extensionPoints.add(getID() + '.' + xml.getAttribute(idx, "id"));
            } while (idx >= 0);
        }

        node = xml.findChildID(root, "extensions");
        if (node >= 0) {
            idx = -1;
            do {
                idx = xml.findChildID(node, "extension", idx);
                if (idx >= 0)
                    extensions.add(xml.getAttribute(idx, "extends"));
            } while (idx >= 0);
        }
    } //getExtensionInfo

    public String toString() {
        // Produces text such as "foo v1.0".
        return (getID() + " v" + getVersion().toString());
    } //toString()

    public SimpleList getExtensionPoints() {
        return (extensionPoints);
    } //getExtensionPoints()

    public SimpleList getExtensions() {
        return (extensions);
    } //getExtensions()

    public SimpleList getDeclaredClassDependencies() {
        return (declaredClassDependencies);
    } //getDeclaredClassDependencies()
} //ConfigPlugin class
