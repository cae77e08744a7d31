package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.IDesktopPlugin;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Mock implementation of a Desktop plugin.
 * <p>
 * This provides setters to simplify testing LinkedPluginLoaders: <br>
 * setModule setPublishAll addFile setClassLoader
 *
 */
public class MockDesktopPlugin implements IDesktopPlugin {

    private String module;
    private SimpleList published;
    private KeyedList linked;
    private List files;
    private ClassLoader loader;
    /**
     * One list for all files, filled by addFile, so getFilePackages ignores its index.
     */
    private SimpleList packages;

    /** Constructor */
    public MockDesktopPlugin() {
        super();
        // The lists are created here, so their getters never return null. The module and class
        // loader stay null until set.
        files = new ArrayList();
        packages = new SimpleList();
        published = new SimpleList();
        linked = new KeyedList();
    }

    /** Whether all classes are published */
    private boolean publishAll = false;

    /**
     * Adds a physical file to this plugin and records the packages it contains
     *
     * @param file the physical plugin file
     */
    public void addFile(File file) {
        files.add(file);
        try {
            // The file is recorded even when it cannot be read as a zip. An unreadable file then
            // adds no packages.
            ZipFile zip = new ZipFile(file);
            for (Enumeration enumeration = zip.entries(); enumeration.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                // Adds one package per entry, from every file added.
                packages.add(Utils.getPackageFromZipEntry(entry));
            }
            zip.close();
        }
        catch (ZipException e) {
            //ignore since we do not control the plugin files used in the test
        }
        catch (IOException e) {
            //ignore since we do not control the plugin files used in the test
        }
    }

    /**
     * Gets the number of physical files contained by this plugin.
     *
     * @return Count of physical files contained by this plugin
     */
    public int getFileCount() {
        return files.size();
    }

    /**
     * Gets the physical file contained by this plugin.
     *
     * @return File at the given index.
     */
    public File getPhysicalFile(int index) {
        // The index must be in 0 to getFileCount() - 1.
        return (File) files.get(index);
    }

    /**
     * Gets the packages in the plugin files.
     * @param index the index (not used; the packages of all files are returned)
     * @return The packages of all plugin files.
     */
    public SimpleList getFilePackages(int index) {
        // Returns the packages of all files whatever the index.
        return packages;
    }

    /**
     * Gets the ClassLoader associated with this plugin.
     * @return the jar files ClassLoader
     */
    public ClassLoader getClassLoader() {
        return loader;
    }
    /**
     * Registers the ClassLoader to this plugin.
     *
     * @param loader the classloader to be used for resources and classes in this plugin.
     */
    public void setClassLoader(ClassLoader loader) {
        this.loader = loader;
    }
    /**
     * Indicates if all classes should be made publicly available.
     *
     * @return true if all classes should be publically available.
     */
    public boolean publishAllClasses() {
        // False unless setPublishAll(true) was called.
        return publishAll;
    }


    /**
     * @return a list of public class names.
     */
    public SimpleList getPublishedClasses() {
        // Returns the live list, and the test adds published class names to it directly.
        return published;
    }
    /**
     * @return the plugins that are linked with this plugin.
     */
    public KeyedList getLinkedPlugins() {
        // Returns the live list. initLoaders adds links to it by key.
        return linked;
    }
    /**
     * Gets the name of the group this plugin is a member of.
     *
     * @return This plugins module name.
     */
    public String getModule() {
        return module;
    }
    /**
     * Sets the name of the group this plugin is a member of.
     *
     * @param moduleName the module name to be associated with this plugin
     */
    public void setModule(String moduleName) {
        this.module = moduleName;
    }

    /**
     * Specifies whether all classes should be made available.
     *
     * @param publish true to publish all classes
     */
    public void setPublishAll(boolean publish) {
        this.publishAll = publish;
    }
}
