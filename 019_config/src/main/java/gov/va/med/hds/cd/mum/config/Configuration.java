/*
 * Builds a configuration from the plugins an IPluginManager loads, checks it, and writes it out as
 * XML. validate resolves each plugin dependency to the highest satisfying version, fills the
 * direct and exported maps, and then finds cycles. It next stores in each plugin's requiredPlugins
 * every plugin it reaches, and checks versions, used classes and extensions against that set,
 * collecting the results in a ConfigurationErrors. saveXML refuses to run while errors exist. It
 * writes startup, settings and plugin elements in directory order, stamps a checksum of the text
 * into the root, and can add a class or package map file beside it. Plugins in available but no
 * longer in the manager's list are reported as unresolved rather than unavailable.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A configuration made of the plugins of a gold directory: validates their dependencies and
 * writes configuration.xml (with its crc) for the boot manager.
 */
public class Configuration implements IConfigConstants {

    /**
     * The startup plugin must hold a file with this name relative to its manifest, and it is
     * written as the startup run target.
     */
    private static final String BOOT_JAR = "boot.jar";

    private IPluginManager manager;
    /** Every plugin the manager found, kept when plugins are taken out of the configuration. */
    private List available = new ArrayList();
    private ConfigurationErrors errors = new ConfigurationErrors();
    /** Plugin to the list of the plugins it requires directly, and those it exports. */
    private Map direct = new HashMap();
    private Map exported = new HashMap();

    /** Loads the manager's plugins and validates them. */
    public Configuration(IPluginManager manager) throws PluginLocatorException {
        this.manager = manager;
        manager.load();
        manager.loadPluginInformation();
        // Taken after both manager calls, so available holds every plugin found at construction.
        available.addAll(plugins());
        validate();
    }

    public ConfigurationErrors errors() {
        return errors;
    }

    /** The plugins of the configuration, keyed by id (the manager's live list). */
    public ListMap getPlugins() {
        return manager.getPlugins();
    }

    private List plugins() {
        // A fresh copy, so the sort in saveXML leaves the manager's own order alone.
        List list = new ArrayList();
        for (int i = 0; i < getPlugins().size(); i++)
            list.add(getPlugins().get(i));
        return list;
    }

    public void validate() {
        errors.clear();
        direct.clear();
        exported.clear();
        List plugins = plugins();
        // Resolution must run for every plugin before the cycle and reach steps, which read the
        // direct and exported maps it fills.
        checkInterface(plugins, true);
        checkInterface(plugins, false);
        for (int i = 0; i < plugins.size(); i++)
            resolveDependencies((IConfigPlugin) plugins.get(i), plugins);
        // Shared across all start points so that each plugin's requirements are walked only once.
        List done = new ArrayList();
        for (int i = 0; i < plugins.size(); i++)
            checkCycles((IConfigPlugin) plugins.get(i), new ArrayList(), done);
        for (int i = 0; i < plugins.size(); i++) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            List reach = reachable(plugin);
            // Cleared before refilling so a repeated validate does not keep stale entries;
            // checkClasses and checkExtensions below depend on this set through reaches.
            plugin.requiredPlugins().clear();
            for (int j = 0; j < reach.size(); j++)
                plugin.requiredPlugins().add(((IConfigPlugin) reach.get(j)).getDirectory(), reach.get(j));
            checkVersions(plugin, reach);
        }
        for (int i = 0; i < plugins.size(); i++) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            checkClasses(plugin, plugin.getClassDependencies(), plugins, false);
            checkClasses(plugin, plugin.getDeclaredClassDependencies(), plugins, true);
            checkExtensions(plugin, plugins);
        }
        checkVersionExtensions();
    }

    /** Exactly one startup plugin, holding boot.jar, and exactly one application plugin. */
    private void checkInterface(List plugins, boolean startup) {
        List found = new ArrayList();
        for (int i = 0; i < plugins.size(); i++) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            if ((startup ? plugin.getStartupClassName() : plugin.getApplicationClassName()) != null)
                found.add(plugin);
        }
        // The boot.jar check runs only when exactly one startup plugin exists; none or several
        // give their own errors instead.
        if (found.isEmpty()) {
            errors.add(startup ? Error.MISSING_STARTUP_PLUGIN : Error.MISSING_APPLICATION_PLUGIN, null, null);
        } else if (found.size() > 1) {
            for (int i = 0; i < found.size(); i++)
                errors.add(startup ? Error.MULTIPLE_STARTUP_PLUGINS : Error.MULTIPLE_APPLICATION_PLUGINS,
                        null, (IConfigPlugin) found.get(i));
        } else if (startup && fileName((IConfigPlugin) found.get(0), BOOT_JAR) < 0) {
            errors.add(Error.STARTUP_PLUGIN_MISSING_BOOT_JAR, null, (IConfigPlugin) found.get(0));
        }
    }

    /**
     * Returns the index of the file with that relative name, or -1 when the plugin has none.
     */
    private static int fileName(IConfigPlugin plugin, String name) {
        for (int i = 0; i < plugin.getFileCount(); i++) {
            if (relativeName(plugin, i).equals(name))
                return i;
        }
        return -1;
    }

    /** The name of a plugin file relative to its manifest's directory. */
    private static String relativeName(IConfigPlugin plugin, int index) {
        String manifest = plugin.getFile(0).getURL().toString();
        String file = plugin.getFile(index).getURL().toString();
        // With manifest file:/g/p1/plugin.xml, base points just past /g/p1/, so
        // file:/g/p1/lib/a.jar gives lib/a.jar and a file outside that directory, file:/x/b.jar,
        // gives only b.jar.
        int base = manifest.lastIndexOf('/') + 1;
        return file.startsWith(manifest.substring(0, base)) ? file.substring(base)
                : file.substring(file.lastIndexOf('/') + 1);
    }

    /** Each plugin dependency is met by the highest satisfying version in the configuration. */
    private void resolveDependencies(IConfigPlugin plugin, List plugins) {
        List required = new ArrayList();
        List exports = new ArrayList();
        ListMap dependencies = plugin.getPluginDependencies();
        for (int i = 0; i < dependencies.size(); i++) {
            PluginDependency dependency = (PluginDependency) dependencies.get(i);
            List satisfying = satisfying(dependency, plugins);
            // An unmet dependency adds nothing to required; the error lists any satisfying plugins
            // from available as found.
            if (satisfying.isEmpty()) {
                List elsewhere = satisfying(dependency, available);
                Error error = errors.add(elsewhere.isEmpty() ? Error.UNAVAILABLE_DEPENDENT_PLUGIN
                        : Error.UNRESOLVED_DEPENDENT_PLUGIN, dependency.toString(), plugin);
                addFound(error, elsewhere);
                continue;
            }
            IConfigPlugin best = (IConfigPlugin) satisfying.get(0);
            // isGreaterThan is strict, so among equal highest versions the first in list order
            // wins, e.g. 1.0, 2.0, 2.0 picks the first 2.0.
            for (int j = 1; j < satisfying.size(); j++) {
                IConfigPlugin other = (IConfigPlugin) satisfying.get(j);
                if (other.getVersion().isGreaterThan(best.getVersion()))
                    best = other;
            }
            required.add(best);
            if (dependency.isExported())
                exports.add(best);
        }
        // Entries are stored even when empty, so every plugin validated has a key in both maps.
        direct.put(plugin, required);
        exported.put(plugin, exports);
    }

    private static List satisfying(PluginDependency dependency, List plugins) {
        List result = new ArrayList();
        for (int i = 0; i < plugins.size(); i++) {
            IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
            if (dependency.satisifiedBy(plugin.getPluginID()))
                result.add(plugin);
        }
        return result;
    }

    private static void addFound(Error error, List plugins) {
        // Stops at once when the error type keeps no found list.
        for (int i = 0; i < plugins.size() && error.getFoundList() != null; i++)
            error.addFound((IConfigPlugin) plugins.get(i));
    }

    private static List list(Map map, Object key) {
        List list = (List) map.get(key);
        return list != null ? list : Collections.EMPTY_LIST;
    }

    /** Reports each cycle of direct requirements once, in chain order. */
    private void checkCycles(IConfigPlugin plugin, List chain, List done) {
        int idx = chain.indexOf(plugin);
        // The plugin is already on the current path, so the path from its first appearance to the
        // end is a cycle.
        if (idx >= 0) {
            // The chain is the message, so only the same cycle is merged.
            List cycle = chain.subList(idx, chain.size());
            Error error = errors.add(Error.CYCLIC_DEPENDENCY, cycle.toString(), null);
            // Fills the plugin list only up to the cycle's length, so when a merged error already
            // lists that many plugins nothing more is added.
            for (int i = 0; error.getPluginList().size() < cycle.size(); i++)
                error.addPlugin((IConfigPlugin) cycle.get(i));
            return;
        }
        // A plugin whose requirements were fully walked from an earlier start is not walked again.
        if (done.contains(plugin))
            return;
        chain.add(plugin);
        List required = list(direct, plugin);
        for (int i = 0; i < required.size(); i++)
            checkCycles((IConfigPlugin) required.get(i), chain, done);
        // Popping after the children keeps chain equal to the current path of the walk.
        chain.remove(chain.size() - 1);
        done.add(plugin);
    }

    /** The plugins a plugin requires, with those they export to it, in order. */
    private List reachable(IConfigPlugin plugin) {
        // Collects each direct requirement plus whatever it exports, and what those export in
        // turn. For example, if A requires B, B exports C and C exports D, A reaches B, C and D,
        // but not the plugins B requires without export.
        List result = new ArrayList();
        List required = list(direct, plugin);
        for (int i = 0; i < required.size(); i++)
            addExported((IConfigPlugin) required.get(i), result);
        // An export chain can lead back to the plugin itself, which must not count as its own
        // requirement.
        result.remove(plugin);
        return result;
    }

    private void addExported(IConfigPlugin plugin, List result) {
        // The membership test ends recursion on export cycles and keeps each plugin once.
        if (result.contains(plugin))
            return;
        result.add(plugin);
        List exports = list(exported, plugin);
        for (int i = 0; i < exports.size(); i++)
            addExported((IConfigPlugin) exports.get(i), result);
    }

    /** A plugin may not reach two versions of one plugin. */
    private void checkVersions(IConfigPlugin plugin, List reach) {
        for (int i = 0; i < reach.size(); i++) {
            IConfigPlugin one = (IConfigPlugin) reach.get(i);
            for (int j = i + 1; j < reach.size(); j++) {
                IConfigPlugin two = (IConfigPlugin) reach.get(j);
                // Since addExported holds each plugin object once, two entries with one id are
                // different versions; each such pair is reported, with the reaching plugin as
                // found.
                if (one.getID().equals(two.getID())) {
                    Error error = errors.add(Error.MULTI_VERSION_DEPENDENCY, null, one);
                    error.addPlugin(two);
                    error.addFound(plugin);
                }
            }
        }
    }

    /** Plugins present in several versions can have no extensions or extension points. */
    private void checkVersionExtensions() {
        ListMap plugins = getPlugins();
        for (int i = 0; i < plugins.getKeys().size(); i++) {
            List versions = plugins.get((String) plugins.getKeys().get(i));
            boolean extended = false;
            // The loop runs only when the id has more than one version; one version with an
            // extension or extension point is enough to flag them all.
            for (int j = 0; j < versions.size() && versions.size() > 1; j++) {
                IConfigPlugin plugin = (IConfigPlugin) versions.get(j);
                extended |= plugin.getExtensions().size() + plugin.getExtensionPoints().size() > 0;
            }
            if (extended) {
                Error error = errors.add(Error.MULTI_VERSION_HAS_EXTENSIONS, null, null);
                for (int j = 0; j < versions.size(); j++)
                    error.addPlugin((IConfigPlugin) versions.get(j));
            }
        }
    }

    /**
     * Each class a plugin uses must be its own or published by a plugin it requires. A plugin
     * that ignores unavailable classes gets no error for a class no plugin holds.
     */
    private void checkClasses(IConfigPlugin plugin, SimpleList classes, List plugins, boolean declared) {
        for (int i = 0; i < classes.size(); i++) {
            String cls = (String) classes.get(i);
            // A plugin's own classes always resolve.
            if (plugin.getClasses().contains(cls))
                continue;
            List holders = holders(plugins, cls);
            Error error = null;
            // When no plugin in the configuration holds the class, available decides: held there
            // means unresolved; held nowhere means unavailable, unless the ignore code is
            // IGNORE_UNAVAILABLE, which gives no error.
            if (holders.isEmpty()) {
                holders = holders(available, cls);
                if (!holders.isEmpty())
                    error = errors.add(declared ? Error.UNRESOLVED_DECLARED_CLASS : Error.UNRESOLVED_DEPENDENT_CLASS, cls, plugin);
                else if (plugin.getIgnoreCode() != IGNORE_UNAVAILABLE)
                    error = errors.add(declared ? Error.UNAVAILABLE_DECLARED_CLASS : Error.UNAVAILABLE_DEPENDENT_CLASS, cls, plugin);
            } else {
                List publishers = new ArrayList();
                for (int j = 0; j < holders.size(); j++) {
                    IConfigPlugin holder = (IConfigPlugin) holders.get(j);
                    if (holder.publishAllClasses() || holder.getPublished().contains(cls))
                        publishers.add(holder);
                }
                // Holders exist but none publishes the class; the found list is every holder.
                if (publishers.isEmpty()) {
                    error = errors.add(declared ? Error.UNPUBLISHED_DECLARED_CLASS : Error.UNPUBLISHED_DEPENDENT_CLASS, cls, plugin);
                } else if (!reaches(plugin, publishers)) {
                    error = errors.add(declared ? Error.UNREACHABLE_DECLARED_CLASS : Error.UNREACHABLE_DEPENDENT_CLASS, cls, plugin);
                    // The found list is narrowed to the publishers, the plugins that would have to
                    // be reached.
                    holders = publishers;
                }
            }
            if (error != null)
                addFound(error, holders);
        }
    }

    private static List holders(List plugins, String cls) {
        List result = new ArrayList();
        for (int i = 0; i < plugins.size(); i++) {
            if (((IConfigPlugin) plugins.get(i)).getClasses().contains(cls))
                result.add(plugins.get(i));
        }
        return result;
    }

    private static boolean reaches(IConfigPlugin plugin, List targets) {
        for (int i = 0; i < targets.size(); i++) {
            // A target counts as reached when it is the plugin itself or its directory is a key of
            // the plugin's requiredPlugins.
            if (targets.get(i) == plugin || plugin.requiredPlugins().containsKey(((IConfigPlugin) targets.get(i)).getDirectory()))
                return true;
        }
        return false;
    }

    /** Each extension must extend a point of the plugin itself or of a plugin it requires. */
    private void checkExtensions(IConfigPlugin plugin, List plugins) {
        for (int i = 0; i < plugin.getExtensions().size(); i++) {
            String point = (String) plugin.getExtensions().get(i);
            List holders = pointHolders(plugins, point);
            // With no holder in the configuration, available decides between unavailable and
            // unresolved, as for classes, but here there is no ignore code.
            if (holders.isEmpty()) {
                holders = pointHolders(available, point);
                addFound(errors.add(holders.isEmpty() ? Error.UNAVAILABLE_EXTENSION_POINT
                        : Error.UNRESOLVED_EXTENSION_POINT, point, plugin), holders);
            } else if (!reaches(plugin, holders)) {
                addFound(errors.add(Error.UNREACHABLE_EXTENSION_POINT, point, plugin), holders);
            }
        }
    }

    private static List pointHolders(List plugins, String point) {
        List result = new ArrayList();
        for (int i = 0; i < plugins.size(); i++) {
            if (((IConfigPlugin) plugins.get(i)).getExtensionPoints().contains(point))
                result.add(plugins.get(i));
        }
        return result;
    }

    /**
     * Writes the configuration file with its crc, the settings section read from settings (may
     * be null) and, when doMap is set, a .mapc (mapClasses) or .mapp map beside it.
     */
    public void saveXML(File file, URL settings, boolean doMap, boolean mapClasses)
            throws InvalidConfigurationException, IOException {
        // validate must have left no errors; the constructor runs it, but later changes to the
        // plugins call for another validate.
        if (errors.hasErrors())
            throw new InvalidConfigurationException("The configuration has errors");
        List plugins = plugins();
        // Sorting by directory gives the file a fixed order independent of the manager's list.
        Collections.sort(plugins, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((IConfigPlugin) o1).getDirectory().compareTo(((IConfigPlugin) o2).getDirectory());
            }
        });
        try {
            ISavableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
            int root = xml.createRoot("configuration");
            // The placeholder makes the checksum cover the document text as it reads with crc set
            // to 0; the real value then replaces it and the file is written.
            xml.setAttribute(root, "crc", "0");
            // Startup elements go first, then settings, then every plugin element.
            for (int i = 0; i < plugins.size(); i++) {
                IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
                if (plugin.getStartupClassName() != null)
                    saveStartup(xml, root, plugin);
            }
            if (settings != null)
                saveSettings(xml, root, settings);
            for (int i = 0; i < plugins.size(); i++)
                savePlugin(xml, root, (IConfigPlugin) plugins.get(i));
            StringWriter text = new StringWriter();
            xml.save(text);
            ChecksumCalculator calc = new ChecksumCalculator();
            // The checksum is taken over the UTF-8 bytes of the serialized text.
            calc.calcConfigFile(new ByteArrayInputStream(text.toString().getBytes("UTF-8")));
            xml.setAttribute(root, "crc", String.valueOf(calc.getValue()));
            xml.save(file);
        } catch (TreeDataException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        // The map is written only after the configuration file has been saved.
        if (doMap)
            saveMap(file, plugins, mapClasses);
    }

    private static void saveStartup(ISavableTreeData xml, int root, IConfigPlugin plugin) {
        int startup = xml.createChild(root, "startup");
        xml.setAttribute(startup, "plugin", plugin.getDirectory());
        xml.setAttribute(startup, "run", BOOT_JAR);
        xml.setAttribute(startup, "source", plugin.getSourceDirectory());
        int files = xml.createChild(startup, "files");
        // The file list includes the manifest, which is file 0, under its relative name.
        for (int i = 0; i < plugin.getFileCount(); i++)
            xml.setValue(xml.createChild(files, "file"), relativeName(plugin, i));
    }

    private static void saveSettings(ISavableTreeData xml, int root, URL url)
            throws InvalidConfigurationException, IOException {
        ILoadableTreeData settings = TreeDataFactory.newSAXTreeData();
        try {
            settings.load(url);
        } catch (TreeDataException e) {
            // A settings file that cannot be parsed stops the save.
            throw new InvalidConfigurationException("Invalid settings file " + url, e);
        }
        // The settings root's own name is not kept: its value, attributes and children go into a
        // new settings element.
        copy(settings, settings.getRootID(), xml, xml.createChild(root, "settings"));
    }

    /**
     * Copies value, attributes and then children recursively, keeping child names and order.
     */
    private static void copy(ITreeData from, int node, ISavableTreeData to, int copy) {
        if (from.getValue(node) != null)
            to.setValue(copy, from.getValue(node));
        copyAttributes(from, node, to, copy);
        for (int i = 0; i < from.getChildCount(node); i++) {
            int child = from.getChildID(node, i);
            copy(from, child, to, to.createChild(copy, from.getName(child)));
        }
    }

    private static void copyAttributes(ITreeData from, int node, ISavableTreeData to, int copy) {
        for (int i = 0; i < from.getAttributeCount(node); i++) {
            String name = from.getAttributeName(node, i);
            to.setAttribute(copy, name, from.getAttribute(node, name));
        }
    }

    private void savePlugin(ISavableTreeData xml, int root, IConfigPlugin plugin) throws IOException {
        int node = xml.createChild(root, "plugin");
        xml.setAttribute(node, "directory", plugin.getDirectory());
        xml.setAttribute(node, "source", plugin.getSourceDirectory());
        // The module attribute is written only when it differs from the plugin id.
        if (plugin.getModule() != null && !plugin.getModule().equals(plugin.getID()))
            xml.setAttribute(node, "module", plugin.getModule());
        if (plugin.getName() != null)
            xml.setAttribute(node, "name", plugin.getName());
        if (plugin.getApplicationClassName() != null)
            xml.setAttribute(xml.createChild(node, "application"), "class", plugin.getApplicationClassName());
        ChecksumCalculator calc = new ChecksumCalculator();
        for (int i = 0; i < plugin.getFileCount(); i++) {
            ConfigFileEntry entry = plugin.getFile(i);
            int file = xml.createChild(node, "file");
            xml.setAttribute(file, "filename", relativeName(plugin, i));
            calc.calcCRC(entry.getURL());
            xml.setAttribute(file, "crc", String.valueOf(calc.getValue()));
            // Opening and closing the stream makes the connection so getContentLength can report
            // the size; URLConnection gives -1 when the length is unknown.
            URLConnection connection = entry.getURL().openConnection();
            connection.getInputStream().close();
            xml.setAttribute(file, "size", String.valueOf(connection.getContentLength()));
            for (int j = 0; entry.getPackages() != null && j < entry.getPackages().size(); j++)
                xml.setValue(xml.createChild(file, "package"), (String) entry.getPackages().get(j));
        }
        // The requires elements list every reached plugin by directory, including those reached
        // only through exports, not just direct dependencies.
        for (int i = 0; i < plugin.requiredPlugins().size(); i++)
            xml.setAttribute(xml.createChild(node, "requires"), "plugin", (String) plugin.requiredPlugins().getKeys().get(i));
        // Publishing all classes writes a "*" entry; any explicitly published classes are still
        // listed after it.
        if (plugin.publishAllClasses())
            xml.setAttribute(xml.createChild(node, "publish"), "class", "*");
        for (int i = 0; i < plugin.getPublished().size(); i++)
            xml.setAttribute(xml.createChild(node, "publish"), "class", (String) plugin.getPublished().get(i));
    }

    /**
     * Writes, per plugin, the classes (or packages) it can use: its own and those published by
     * the plugins it requires.
     */
    private void saveMap(File file, List plugins, boolean mapClasses) throws IOException {
        String name = file.getPath();
        int dot = name.lastIndexOf('.');
        // The extension is stripped only when the last dot comes after the last separator. For
        // example, /cfg/configuration.xml gives /cfg/configuration.mapc, while /a.b/config keeps
        // its whole name and gives /a.b/config.mapp.
        if (dot > name.lastIndexOf(File.separatorChar))
            name = name.substring(0, dot);
        PrintWriter out = new PrintWriter(new FileWriter(name + (mapClasses ? ".mapc" : ".mapp")));
        try {
            for (int i = 0; i < plugins.size(); i++) {
                IConfigPlugin plugin = (IConfigPlugin) plugins.get(i);
                SimpleList names = new SimpleList();
                addNames(names, plugin, plugin.getClasses(), mapClasses);
                for (int j = 0; j < plugin.requiredPlugins().size(); j++) {
                    IConfigPlugin other = (IConfigPlugin) plugin.requiredPlugins().get(j);
                    // Required plugins add only what they publish, or all their classes when they
                    // publish all.
                    addNames(names, other, other.publishAllClasses() ? other.getClasses() : other.getPublished(), mapClasses);
                }
                Collections.sort(names.getList());
                out.println(plugin.toString());
                for (int j = 0; j < names.size(); j++)
                    out.println("  " + names.get(j));
            }
        } finally {
            out.close();
        }
    }

    private static void addNames(SimpleList names, IConfigPlugin plugin, SimpleList classes, boolean mapClasses) {
        for (int i = 0; i < classes.size(); i++) {
            String cls = (String) classes.get(i);
            int idx = cls.lastIndexOf('.');
            // In class mode a.b.C from directory p1 becomes "a.b.C (p1)"; in package mode it
            // becomes "a.b", and a class with no dot gives "".
            names.add(mapClasses ? cls + " (" + plugin.getDirectory() + ")" : (idx < 0 ? "" : cls.substring(0, idx)));
        }
    }
}
