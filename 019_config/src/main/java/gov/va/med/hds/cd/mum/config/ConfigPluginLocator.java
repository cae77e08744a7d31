package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * For each plugin that is present, plugin manifest files, class files, jar files,
 * and etc. must be present.  The plugin manifest file describes the plugin uniquely
 * via a plugin id and a version number and it provides dependency information which
 * allows the startup manger to determine which plugins to load.  This locator searches
 * the refereced directory for a /plugins directory and then searches in the /plugins
 * dir for manifest files.  A valid plugin directory structure has the following
 * form.
 * <p/>
 * <br>/plugins  -  The plugins directory.<br>
 * <p/>
 * <br>&nbsp;&nbsp;/plugins/plugin_name_version  -  A directory for a specific plugin.<br>
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;/plugins/plugin_name_version/source  -  Optional directory for source code.<br>
 * <br>&nbsp;&nbsp;&nbsp;&nbsp;/{plugins/plugin_name_version/bin   -  Optional directory for classes.<br>
 * <br>&nbsp;&nbsp;&nbsp;or /<br>{plugins/plugin_name_version/classes}<br>
 * <br>&nbsp;&nbsp;&nbsp;/plugins/plugin_name_version/manifest.xml  -  The name of the plugin manifest file (required).<br>
 */
public class ConfigPluginLocator
        implements IConfigPluginLocator, IConfigConstants {

    private File rootDir;
    private ClassDataCache cache;

    /**
     * The caller must supply the name of the root directory where a /plugins directory is
     * expected to be found.
     */
    protected ConfigPluginLocator(File rootDir, ClassDataCache cache) {
        this.rootDir = rootDir;
        this.cache = cache;
    } //ConfigPluginLocator()

    public void createDistributionPlugins(ListMap list)
            throws PluginLocatorException {
        File pluginDir;

        // rootDir is never reassigned after construction, so a null here means the locator was
        // built with null.
        if (rootDir == null) {
            throw new PluginLocatorException("PluginLocator " +
                    "object has not been " +
                    "propertly intiailized");
        }
        pluginDir = getPluginDir(rootDir);
        if (pluginDir == null)
            throw new PluginLocatorException("plugins directory not found");
        findFiles(list, pluginDir);
    } //createDistributionPlugins()

    private File getPluginDir(File rootDir) {
        File[] files;
        int i;

        if (rootDir.isDirectory()) {
            // Only the root itself and its direct children are checked for the name "plugins".
            // Deeper levels are not searched.
            if (rootDir.getName().equals("plugins"))
                return (rootDir);
            files = rootDir.listFiles();
            for (i = 0; i < files.length; ++i) {
                if (files[i].getName().equals("plugins") && files[i].isDirectory())
                    return (files[i]);
            }
        }//if-then-fi
        return (null);
    } //getPluginDir()

    private void findFiles(ListMap list, File pluginDir)
            throws PluginLocatorException {
        File file;
        File[] files;
        int i;

        files = pluginDir.listFiles();
        for (i = 0; i < files.length; ++i) {
            // Each direct subdirectory holding a manifest.xml is one plugin. Loose files and
            // directories without a manifest are skipped.
            if (files[i].isDirectory()) {
                file = new File(files[i], "manifest.xml");
                if (file.exists()) {
                    try {
                        URL url = file.toURL();
                        IConfigPlugin plugin;
                        try {
                            // Plugins are stored under their ID, and ListMap keeps a list of
                            // entries for each key.
                            plugin = ConfigPluginFactory.newConfigPlugin(cache, url);
                            // the factory returns null when it is disabled
                            if (plugin != null)
                                list.add(plugin.getID(), plugin);
                        } catch (InvalidPluginException e) {
                            // The first invalid plugin stops the whole search. Plugins already
                            // added stay in the list.
                            throw new PluginLocatorException(e);
                        }
                    } catch (MalformedURLException e) {
                        // manifests whose path can't be turned into a URL are skipped
                    }
                }
            }
        }//for-next
    } //findFiles()
}
