package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.config.ConfigFileEntry;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginPublicationManager;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A mock ConfigPlugin for use in testing dependency management code.
 *
 */
public class MockConfigPlugin implements IConfigPlugin, IMUMTestConstants, IBootConstants {
    /**
     * Read only while the index constructor builds the file list, so changing it later leaves
     * existing instances as they were.
     */
    private static boolean noStartupJar = false;
    /**
     * Static, so every index-built instance shares this one manager and its state; the constructor
     * resets it before each use.
     */
    private static PluginPublicationManager publications = new PluginPublicationManager(new MockConfigPlugin());

    /**
     * For index-built instances this is the text before the first underscore of column 0; for
     * URL-built instances it is the URL path.
     */
    private String id;
    private String sourceDirectory;
    private Version version;
    private SimpleList published;
    private SimpleList classes;
    /**
     * Stays false when publication resolution throws, because the assignment after it is then
     * skipped.
     */
    private boolean publishAllClasses;
    private SimpleList classDependencies;
    /**
     * Keyed by the ID of each required plugin.
     */
    private ListMap pluginDependencies;
    private String directory;
    private PluginID plugin;
    private URL manifest;
    private List files;
    private String startupClass;
    private String applicationClass;
    private String module;
    private KeyedList dependentPlugins;
    private SimpleList extensions;
    private SimpleList extensionPoints;
    private String name;
    private SimpleList declaredClassDependencies;

    /**
     * Used only to create the static publication manager; all fields are left null.
     */
    private MockConfigPlugin() {
    }

    /**
     * Sets only the id, so version is null (toString returns just the path) and the list getters
     * return null.
     */
    public MockConfigPlugin(URL url) {
        this.id = url.getPath();
    }

    /**
     * Constructor that takes index into MOCKJAR_DATA array.
     *
     * @param index            Array index for mock data
     */
    public MockConfigPlugin(int index) {
        // These four lists are created empty and never filled, so requiredPlugins, getExtensions,
        // getExtensionPoints and getDeclaredClassDependencies are always empty for index-built
        // plugins.
        dependentPlugins = new KeyedList();
        extensions = new SimpleList();
        extensionPoints = new SimpleList();
        declaredClassDependencies = new SimpleList();

        String nameAndVersion = (String)MOCKJAR_DATA[index][0];
        this.sourceDirectory = (String)MOCKJAR_DATA[index][1];

        classes = new SimpleList();
        this.startupClass = null;
        // An index listed in STARTUP_PACKAGES makes this a startup plugin and adds
        // mumtest.mum.TestStartup to classes, which later feeds publication resolution; break
        // stops at the first match.
        for (int i = 0; i < STARTUP_PACKAGES.length; i++) {
            if (index == STARTUP_PACKAGES[i]) {
                this.startupClass = "mumtest.Startup";
                classes.add("mumtest.mum.TestStartup");
                break;
            }
        }
        this.applicationClass = null;
        // The same check for APPLICATION_PACKAGES, adding mumtest.mum.TestApplication; a row may
        // be both startup and application.
        for (int i = 0; i < APPLICATION_PACKAGES.length; i++) {
            if (index == APPLICATION_PACKAGES[i]) {
                this.applicationClass = "mumtest.Application";
                classes.add("mumtest.mum.TestApplication");

                break;
            }
        }

        Object[] data = MOCKJAR_DATA[index];
        this.module = (String)data[2];

        this.id = getName(nameAndVersion);
        String ver = getVersion(nameAndVersion);
        this.version = new Version(ver);

        this.classDependencies = new SimpleList();
        this.pluginDependencies = new ListMap();
        this.published = new SimpleList();

        this.plugin = PluginID.getPluginID(this.id, ver);

        // Get data for plugin dependencies
        String[] ary = (String [])data[3];

        // Each column 3 entry is split at its first underscore, so "B_1.0" becomes a dependency on
        // plugin "B" at version "1.0", stored under key "B".
        for (int i = 0; i < ary.length; i++) {
            PluginDependency dependency = PluginDependency.getDependency(
                    PluginID.getPluginID(getName(ary[i]), getVersion(ary[i])),
                    null, false);
            // Add to appropriate map
            pluginDependencies.add(
                    dependency.getPluginID().getID(), dependency);
        }

        // Get data for classes
        ary = (String [])data[4];

        URL url;
        // Startup plugins keep their packages in mum.jar; others use the lower-cased id, so id
        // "Alpha" gives file:/somedir/someOtherDir/alpha.jar.
        if (this.startupClass == null) {
            url = dummyURL(this.id.toLowerCase() + ".jar");
        } else {
            url = dummyURL("mum.jar");
        }
        ConfigFileEntry entry = new ConfigFileEntry(url);
        // Each package name in column 4 yields a class "<package>.DummyClass" and is also recorded
        // in the jar entry's package list.
        for (int i = 0; i < ary.length; i++) {
            String pkg = ary[i] + ".DummyClass";
            classes.add(pkg);
        }
        SimpleList list = new SimpleList();
        for (int i = 0; i < ary.length; i++) {
            list.add(ary[i]);
        }
        entry.setPackages(list);

        // Get data for class dependencies related to this plugin
        ary = (String [])data[5];

        // Column 5 packages become class dependencies on "<package>.DummyClass".
        for (int i = 0; i < ary.length; i++) {
            this.classDependencies.add(ary[i] + ".DummyClass");
        }

        // Directory name is the id, an underscore, then the Version's string form.
        this.directory = this.id + "_" + version.toString();
        this.manifest = dummyURL("manifest.xml");
        this.files = new ArrayList();
        // Resulting file order: manifest at index 0, boot.jar at index 1 for startup plugins
        // unless noStartupJar is set, and the package jar last, so getFileCount returns 2 or 3.
        this.files.add(new ConfigFileEntry(manifest));
        // Add boot jar for startup plugins unless disabled
        if (this.startupClass != null
                && !noStartupJar) {
            this.files.add(new ConfigFileEntry(dummyURL("boot.jar")));
        }
        this.files.add(entry);

        try {
            // Resolve publications
            publications.reset();
            // Publication entries come from column 6; they are resolved against this.classes,
            // which by now holds the startup, application and DummyClass names.
            String [] publishedEntries = (String [])data[6];
            for (int i = 0; i < publishedEntries.length; i++) {
                publications.addPublication(publishedEntries[i]);
            }
            publications.resolvePublications(this.classes, this.published);
            this.publishAllClasses = publications.publishAllClasses();
        } catch (InvalidPluginException e) {
            // Publication errors are ignored
        }

        // Display name is derived from the id by the test utility.
        this.name = TestUtils.id2Name(id);
    }

    /**
     * Return dummy URL for given filename.
     *
     * @param fileName               Filename to convert
     */
    private URL dummyURL(String fileName) {
        try {
            // Every dummy file shares this fixed directory prefix; null is returned only if the
            // URL cannot be built.
            return new URL("file:/somedir/someOtherDir/" + fileName);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Get name from name and version string.
     *
     * @param s      String containing name and version
     *
     * @return name
     */
    private String getName(String s) {
        // The input must contain an underscore; without one indexOf gives -1 and substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        int idx = s.indexOf("_");
        return s.substring(0, idx);
    }

    /**
     * Get version from name and version string.
     *
     * @param s      String containing name and version
     *
     * @return version
     */
    private String getVersion(String s) {
        // Returns everything after the first underscore: "Alpha_1.0" gives "1.0", "a_b_c" gives
        // "b_c", and a string with no underscore comes back whole.
        int idx = s.indexOf("_");
        return s.substring(idx + 1);
    }

    /**
     * Return the id.
     *
     * @return id
     */
    public String getID() {
        return this.id;
    }

    /**
     * Return the version.
     *
     * @return version
     */
    public Version getVersion() {
        return this.version;
    }

    /**
     * Return the module.
     *
     * @return module
     */
    public String getModule() {
        return this.module;
    }

    /**
     * Return directory.
     *
     * @return directory
     */
    public String getDirectory() {
        return this.directory;
    }

    /**
     * Return URL to plugin manifest file.
     *
     * @return manifest
     */
    public URL getManifest() {
        return this.manifest;
    }

    /**
     * Return list of published classes.
     *
     * @return list of class names
     */
    public SimpleList getPublished() {
        return this.published;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Only URL-built instances have a null version.
        if (version == null) {
            return id;
        } else {
            return id + " v" + version.toString();
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getStartupClassName() {
        return this.startupClass;
    }

    /**
     * {@inheritDoc}
     */
    public String getApplicationClassName() {
        return this.applicationClass;
    }

    /**
     * {@inheritDoc}
     */
    public boolean publishAllClasses() {
        return this.publishAllClasses;
    }

    /**
     * {@inheritDoc}
     */
    public ConfigFileEntry getFile(int index) {
        // Valid indexes run from 0 to getFileCount() - 1; anything else throws
        // IndexOutOfBoundsException from the list.
        return (ConfigFileEntry)this.files.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int getFileCount() {
        return this.files.size();
    }

    /**
     * {@inheritDoc}
     */
    public int getIgnoreCode() {
        // Always 0 for this mock.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public String getSourceDirectory() {
        return this.sourceDirectory;
    }

    /**
     * {@inheritDoc}
     */
    public void badPlugin(String message, Throwable cause)
    throws InvalidPluginException {
        // Returns without throwing, so code that relies on badPlugin to stop processing keeps
        // going with this mock.
        return;
    }

    /**
     * {@inheritDoc}
     */
    public void badPlugin(Throwable cause)
    throws InvalidPluginException {
        return;
    }

    /**
     * {@inheritDoc}
     */
    public void badPlugin(String message)
    throws InvalidPluginException {
        return;
    }

    /**
     * {@inheritDoc}
     */
    public void badPlugin()
    throws InvalidPluginException {
        return;
    }

    /**
     * {@inheritDoc}
     */
    public PluginID getPluginID() {
        return this.plugin;
    }

    /**
     * {@inheritDoc}
     */
    public SimpleList getClassDependencies() {
        return this.classDependencies;
    }

    /**
     * {@inheritDoc}
     */
    public ListMap getPluginDependencies() {
        return this.pluginDependencies;
    }

    /**
     * {@inheritDoc}
     */
    public SimpleList getClasses() {
        return this.classes;
    }

    /**
     * Set the noStartupJar flag.
     *
     * @param b      New value for field
     */
    public static void setNoStartupJar(boolean b) {
        // Static and never reset here, so the value carries over to every instance built
        // afterwards, across tests, until it is set again.
        noStartupJar = b;
    }

    /**
     * {@inheritDoc}
     */
    public KeyedList requiredPlugins() {
        return this.dependentPlugins;
    }

    /**
     * {@inheritDoc}
     */
    public SimpleList getExtensionPoints() {
        return this.extensionPoints;
    }

    /**
     * {@inheritDoc}
     */
    public SimpleList getExtensions() {
        return this.extensions;
    }

    /**
     * {@inheritDoc}
     */
    public String getName() {
        return this.name;
    }

    /**
     * {@inheritDoc}
     */
    public SimpleList getDeclaredClassDependencies() {
        return this.declaredClassDependencies;
    }
}
