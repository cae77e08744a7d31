package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Finds the plugins in a client's plugins directory.
 */
public interface IPluginLocator {

	/**
	 * Adds an IExistingPlugin per valid plugin directory to plugins, keyed by plugin id.
	 */
	void locatePlugins(File pluginsDirectory, ListMap plugins)
		throws FileNotFoundException, InvalidPluginDirectoryException;
}
