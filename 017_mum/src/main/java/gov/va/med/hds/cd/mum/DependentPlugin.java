/*
 * Holds the identity, directories, published classes and required plugins common to plugin
 * descriptions, which subclasses fill in through the protected setters. Subclasses must call
 * initPlugin after setID and setVersion, because getPluginID returns null until then.
 * getManifestXML parses a manifest and rejects it unless its root element is named plugin. Every
 * error path goes through the badPlugin overloads, which throw InvalidPluginException with a
 * message that names the plugin by its path, or by its id when no path is set.
 */
package gov.va.med.hds.cd.mum;

import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import java.io.IOException;
import java.net.URL;

/**
 * The common part of a plugin read from a manifest or a configuration: identity, directories,
 * published classes, required plugins and the plugin's error reports.
 */
public abstract class DependentPlugin implements IBasePlugin, IPluginExceptionManager {

    /**
     * Compared with the name of the manifest's root element in getManifestXML.
     */
    private static final String MANIFEST_ROOT = "plugin";

    /**
     * Used in place of id in error messages when it is set; see prefix.
     */
    private String pluginPath;
    private String sourceDirectory;
    private String id;
    private Version version;
    private String module;
    private String directory;
    private String name;
    private String applicationClass;
    private PluginID pluginID;
    private SimpleList published = new SimpleList();
    private KeyedList required = new KeyedList();

    protected void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    protected void setSourceDirectory(String sourceDirectory) {
        this.sourceDirectory = sourceDirectory;
    }

    protected void setID(String id) {
        this.id = id;
    }

    protected void setVersion(Version version) {
        this.version = version;
    }

    protected void setModule(String module) {
        this.module = module;
    }

    protected void setDirectory(String directory) {
        this.directory = directory;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setApplicationClass(String applicationClass) {
        this.applicationClass = applicationClass;
    }

    /** Called once id and version are set. */
    protected void initPlugin() {
        // PluginID throws IllegalArgumentException for a null or empty id and calls toString on
        // the version, so both must be set first; the same id and version text always yield the
        // same cached object.
        pluginID = PluginID.getPluginID(id, version);
    }

    public String getID() {
        return id;
    }

    public Version getVersion() {
        return version;
    }

    public String getModule() {
        return module;
    }

    public String getDirectory() {
        return directory;
    }

    public String getSourceDirectory() {
        return sourceDirectory;
    }

    public String getName() {
        return name;
    }

    public String getApplicationClassName() {
        return applicationClass;
    }

    public PluginID getPluginID() {
        return pluginID;
    }

    /** The published classes (live list). */
    public SimpleList getPublished() {
        return published;
    }

    /** The plugins this one requires, keyed by plugin directory (live list). */
    public KeyedList requiredPlugins() {
        return required;
    }

    /**
     * Loads a manifest; its root must be a plugin element.
     */
    public ITreeData getManifestXML(URL url) throws InvalidPluginException {
        ILoadableTreeData xml = null;
        try {
            xml = TreeDataFactory.newSimpleXMLTreeData();
            xml.load(url);
        } catch (TreeDataException e) {
            badPlugin("Invalid manifest file", e);
        } catch (IOException e) {
            badPlugin(e);
        }
        // The catches never fall through because each badPlugin here throws, so xml is non-null at
        // this point; a document with no root, or with a root of any other name, is rejected.
        if (!xml.hasRoot() || !MANIFEST_ROOT.equals(xml.getName(xml.getRootID())))
            badPlugin("Invalid manifest file");
        return xml;
    }

    public void badPlugin() throws InvalidPluginException {
        throw new InvalidPluginException(prefix());
    }

    public void badPlugin(String message) throws InvalidPluginException {
        throw new InvalidPluginException(prefix() + ": " + message);
    }

    public void badPlugin(Throwable cause) throws InvalidPluginException {
        throw new InvalidPluginException(prefix() + ": " + cause.getMessage(), cause);
    }

    public void badPlugin(String message, Throwable cause) throws InvalidPluginException {
        throw new InvalidPluginException(prefix() + ": " + message, cause);
    }

    private String prefix() {
        // Example: with no path and id core, badPlugin("bad") gives "Invalid plugin core: bad";
        // with neither set, String.valueOf puts null in the message.
        return IMUMConstants.PLUGIN_ERROR + (pluginPath != null ? pluginPath : String.valueOf(id));
    }
}
