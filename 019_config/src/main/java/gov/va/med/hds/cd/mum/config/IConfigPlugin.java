package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

/**
 * A plugin of the gold directory as the configuration sees it.
 */
public interface IConfigPlugin extends IPluginExceptionManager {

    public String getID();

    public Version getVersion();

    public String getModule();

    public String getDirectory();

    public String getSourceDirectory();

    public String getName();

    public PluginID getPluginID();

    public SimpleList getPublished();

    public boolean publishAllClasses();

    public String getStartupClassName();

    public String getApplicationClassName();

    public SimpleList getClasses();

    public SimpleList getClassDependencies();

    public SimpleList getDeclaredClassDependencies();

    /** File 0 is the manifest. */
    public ConfigFileEntry getFile(int index);

    public int getFileCount();

    /** PluginDependency objects keyed by plugin id. */
    public ListMap getPluginDependencies();

    /** The plugins this one can reach, keyed by directory. */
    public KeyedList requiredPlugins();

    public int getIgnoreCode();

    public SimpleList getExtensionPoints();

    public SimpleList getExtensions();
}
