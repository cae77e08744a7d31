/*
 * A lightweight plugin spec for update tests. It always reports two files: a manifest entry and a
 * test.jar entry whose CRC comes from setJarCRC. assignNeededUpdates compares these entries with
 * an installed plugin and sets each entry's update flag, and hasUpdates reads the flags back, so
 * it must run after assignNeededUpdates. loadManifest parses XML through TestUtils. Many interface
 * methods return null or fixed values.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ExistingFileEntry;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.SpecFileEntry;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

public class MockPluginSpec 
	implements IPluginSpec,	IMUMTestConstants  {

	private String directory;
	private String startupClass;
	private String appClass;
	private ITreeData xml;
	private ClassLoader loader;
	private URL manifestURL;
	private List dependencies;
	private String module;
	private String id;
	private SpecFileEntry manfiestFileEntry;
	private SpecFileEntry jarFileEntry;
	/**
	 * The default matches the test.jar CRC of an index-built MockExistingPlugin. It is read only
	 * when the jar entry is first built.
	 */
	private long jarCRC = 98765L;
	private KeyedList requiredPlugins;
	
	/**
	 * Only this constructor sets the directory. The id is the text before the first underscore,
	 * and the module is the whole directory name, not the id.
	 */
	public MockPluginSpec(int index) {
		this();
		this.directory = (String)IMUMTestConstants.MOCKJAR_DATA[index][0];
		int idx = directory.indexOf("_");
		this.id = directory.substring(0, idx);
		this.module = this.directory;
	}
	
	public MockPluginSpec() {
		this.dependencies = new ArrayList();
		this.requiredPlugins = new KeyedList();
	}
	
	public MockPluginSpec(ITreeData element, ClassLoader loader) {
		this();
		this.xml = element;
		this.loader = loader;
	}
	
	public void setIDAndLoader(String id, ClassLoader loader) {
		this.id = id;
		this.loader = loader;
	}
	
	/**
	 * Index 0 returns the manifest entry, and every other index returns the same jar entry. Both
	 * are built once and cached, so update flags set by assignNeededUpdates remain for hasUpdates,
	 * and a setJarCRC made after the first jar access is not seen.
	 */
	public SpecFileEntry getFile(int index) {
		if (index == 0) {
			if (manfiestFileEntry == null) {
				this.manfiestFileEntry = 
					new SpecFileEntry("manifest.xml",
						12345L, 70L);
			}
			return this.manfiestFileEntry;
		}
		if (this.jarFileEntry == null) {
			this.jarFileEntry = 
				new SpecFileEntry("test.jar", jarCRC, 1000L);
		}
		return this.jarFileEntry;
	}
	
	public String getModule() {
		return module;
	}
	
	public String getStartupClassName() {
		return startupClass;
	}
	
	public String getApplicationClassName() {
		return appClass;
	}
	
	public SimpleList getPublished() {
		return null;
	}
	
	public boolean publishAllClasses() {
		return true;
	}
	
	public String getID() {
		return this.id;
	}
	
	public Version getVersion() {
		return null;
	}
	
	public String getDirectory() {
		return this.directory;
	}
	
	/**
	 * Fixed at 2 to match the two entries getFile can return.
	 */
	public int getFileCount() {
		return 2;
	}
	
	public void setStartupClass(String cls) {
		this.startupClass = cls;
	}
	
	public void setAppClass(String cls) {
		this.appClass = cls;
	}

	public File[] getFiles(File rootDirectory) {
		return null;
	}

	@Override
	public ClassLoader getClassLoader() {
		return this.loader;
	}

	@Override
	public List getElements() {
		return null;
	}

	@Override
	public Collection getDependencies() {
		return this.dependencies;
	}
	
	@Override
	public void loadManifest(URL manifest) throws InvalidPluginException {

		// The four parse failures are all wrapped in InvalidPluginException. On failure, xml keeps
		// its earlier value.
		TestUtils utils = new TestUtils(null);
		try {
			xml = utils.getManifestXML(manifest);
		} catch (IOException e) {
			throw new InvalidPluginException(e);
		} catch (ParserConfigurationException e) {
			throw new InvalidPluginException(e);
		} catch (FactoryConfigurationError e) {
			throw new InvalidPluginException(e);
		} catch (TreeDataException e) {
			throw new InvalidPluginException(e);
		}
	}

	@Override
	public URL getManifestURL() {
		return this.manifestURL;
	}

	@Override
	public void setManifestURL(URL url) {
		this.manifestURL = url;
	}

	@Override
	public void setClassLoader(ClassLoader classLoader) {
		this.loader = classLoader;
	}

	@Override
	public ITreeData getManifestXML() {
		return xml;
	}

	@Override
	public URL[] getURLs(File rootDirectory) {
		return null;
	}

	@Override
	public String getSourceDirectory() {
		return null;
	}

	@Override
	public void badPlugin(String message, Throwable cause)
		throws InvalidPluginException {
	}

	@Override
	public void badPlugin(Throwable cause) throws InvalidPluginException {
	}

	@Override
	public void badPlugin(String message) throws InvalidPluginException {
	}

	@Override
	public void badPlugin() throws InvalidPluginException {
	}

	@Override
	public void setJarCRC(long crc) {
		this.jarCRC = crc;
		
	}

	@Override
	public PluginID getPluginID() {
		return null;
	}

	@Override
	public SimpleList getClassDependencies() {
		return null;
	}

	@Override
	public ListMap getPluginDependencies() {
		return null;
	}

	@Override
	public KeyedList requiredPlugins() {
		return this.requiredPlugins;
	}

	@Override
	public File getPhysicalFile(int index) {
		return null;
	}

	@Override
	public SimpleList getFilePackages(int index) {
		return null;
	}

	@Override
	public SimpleList getPublishedClasses() {
		return null;
	}

	@Override
	public KeyedList getLinkedPlugins() {
		return null;
	}

	/**
	 * Plugins match by equal directory names. This relies on the directory set by the index
	 * constructor.
	 */
	public boolean samePlugin(IExistingPlugin plugin) {
		return this.directory.equals(plugin.getDirectory());
	}
	
	/**
	 * Each file starts flagged for update. The flag is cleared only when the installed plugin has
	 * a file with the same name and equal CRC and size. The search stops at the first name match
	 * even if the values differ, and a null plugin leaves every file flagged. After setJarCRC(1),
	 * compared with MockExistingPlugin(index): the manifest matches and is cleared, but test.jar
	 * differs (1 vs 98765) and stays flagged.
	 */
	public void assignNeededUpdates(IExistingPlugin plugin) {

		SpecFileEntry specEntry;
		ExistingFileEntry entry;
		for (int i = 0; i < getFileCount(); i++) {
			specEntry = getFile(i);
			specEntry.setUpdate(true);
			if (plugin != null) {
				for (int j = 0; j < plugin.getFileCount(); j++) {
					entry = plugin.getFile(j);
					if (specEntry.getFileName().equals(entry.getFile().getName())) {
						if ((entry.getCRC() == specEntry.getCRC()) &&
							(entry.getSize() == specEntry.getSize())) {
							specEntry.setUpdate(false);
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Retrieves the update state of this plugin.
	 * @return true if at least one of the file entries' update
	 * flags is true, else false.
	 */
	public boolean hasUpdates() {
		SpecFileEntry entry;
		// Scans both entries and returns on the first flagged one.
		for (int i = 0; i < getFileCount(); i++) {
			entry = getFile(i);
			if (entry.getUpdate()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getName() {
		return null;
	}


}
