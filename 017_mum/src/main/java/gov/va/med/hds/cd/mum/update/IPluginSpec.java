package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IBasePlugin;
import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopPlugin;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.List;

/**
 * A plugin as the configuration describes it: where it comes from, its files with their
 * checksums, what it requires and publishes.
 */
public interface IPluginSpec extends IBasePlugin, IDesktopPlugin, IPluginExceptionManager {

	String getModule();

	String getName();

	/** the plugin's directory in the gold tree */
	String getSourceDirectory();

	PluginID getPluginID();

	String getStartupClassName();

	String getApplicationClassName();

	SimpleList getPublished();

	boolean publishAllClasses();

	SimpleList getClassDependencies();

	SpecFileEntry getFile(int index);

	int getFileCount();

	/** the plugin's files under root/plugins/directory */
	File[] getFiles(File rootDirectory);

	URL[] getURLs(File rootDirectory);

	List getElements();

	void loadManifest(URL manifest) throws InvalidPluginException;

	URL getManifestURL();

	void setManifestURL(URL url);

	/** the manifest read by loadManifest, or null */
	ITreeData getManifestXML();

	Collection getDependencies();

	ListMap getPluginDependencies();

	/** the required plugins, keyed by directory ("id_version") */
	KeyedList requiredPlugins();

	void setJarCRC(long crc);

	boolean samePlugin(IExistingPlugin plugin);

	/** marks each file that the existing plugin lacks or holds with another crc or size */
	void assignNeededUpdates(IExistingPlugin plugin);

	boolean hasUpdates();
}
