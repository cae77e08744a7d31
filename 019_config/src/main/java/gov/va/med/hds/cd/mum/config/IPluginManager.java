package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import java.io.File;
import java.util.List;

/**
 * Keeps the plugins of a gold directory and what they hold.
 */
public interface IPluginManager {

    public void assignGoldDirectory(File goldDir);

    public void load() throws PluginLocatorException;

    public void reset();

    /** The plugins keyed by id. */
    public ListMap getPlugins();

    public boolean isLoaded();

    public void loadPluginInformation();

    public boolean satisfiesDependency(PluginDependency dependency);

    /** Fills list with the plugins holding the class. */
    public void getClassPlugins(List list, String cls);

    public SimpleList getClasses();

    public List getExtensionPointPlugins(String extensionPoint);
}
