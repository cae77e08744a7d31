/*
 * JUnit 3 tests that check how installed plugin directories are recognised, checksummed and
 * cached, how configured plugin specs are compared with installed plugins, how the updater
 * installs a plugin through a staging folder, how unused plugins are tracked and deleted, and how
 * a second concurrent update is refused. The static test counter lets setUp build the shared file
 * tree once and lets tearDown erase it after the last test, while instance fields are reset before
 * every test. The class passes itself to the updater as status notifier and update listener, so
 * its callbacks record the copied plugin and the progress totals that
 * internalTestCopyToUpdateFolder then asserts. Every update follows the order beginUpdate, update,
 * then endUpdate in a finally block.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IBasePlugin;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.test.AssertionList;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.ExistingFileEntry;
import gov.va.med.hds.cd.mum.update.ExistingPlugin;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IExistingPlugin;
import gov.va.med.hds.cd.mum.update.IPluginLocator;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IPluginUsageTracker;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.IUpdateListener;
import gov.va.med.hds.cd.mum.update.InvalidPluginDirectoryException;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.SpecFileEntry;
import gov.va.med.hds.cd.mum.update.UnauthorizedUpdateException;
import gov.va.med.hds.cd.mum.update.UpdateException;
import gov.va.med.hds.cd.mum.utils.ChecksumCacheInfo;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import junit.framework.TestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Performs various tests on the plugin update classes
 */
public class DummyUpdateTests extends TestCase implements IStatusNotifier, IUpdateListener, IUpdateConstants, IMUMTestConstants {
	
	/**
	 * Shared across the per-test instances JUnit creates: setUp builds fixtures only while it is
	 * 0, and tearDown erases them and resets it once it equals maxTestCount, so every test method
	 * must increment it first.
	 */
	private static int testCount = 0;
	/**
	 * The value TestFileBuilder.numTests reports for this class; tearDown compares testCount
	 * against it to detect the last test.
	 */
	private static int maxTestCount = TestFileBuilder.numTests(DummyUpdateTests.class);
	/**
	 * Plugin directory name used by the copy-to-update-folder tests, both under "updates" for
	 * staging and under "plugins" for the installed copy.
	 */
	private String ordersFolder = "OrdersCore_2.0.0";
	/**
	 * Expected cause of a version-parse rejection; assertBadPlugin compares the cause's class by
	 * identity, so a subclass would not pass.
	 */
	private static final Class verError = VersionFormatException.class;
	
	/**
	 * Checks each way PluginClassFactory.newExistingPlugin and the locator reject paths, matching
	 * on the exact exception message.
	 */
	public void testNonPluginDirs() throws FileNotFoundException {
		testCount++;
		
		try {
			// configFile is a plain file, so it fails the directory check before any name parsing.
			PluginClassFactory.newExistingPlugin(configFile);
			fail("Should have thrown InvalidPluginDirectoryException");
		} catch (InvalidPluginDirectoryException e) {
			assertEquals("File is not a directory", e.getMessage());
		}
		// Missing underscore, leading underscore and trailing underscore each break the
		// "name_version" split.
		assertBadDir("tests/test1");
		assertBadDir("tests/_test2");
		assertBadDir("tests/test3_");
		// These names split correctly but carry non-numeric version parts, so the rejection must
		// wrap a VersionFormatException.
		assertBadVersion("tests/test4_x");
		assertBadVersion("tests/test4_1.x");
		assertBadVersion("tests/test4_1.0.x");
		// A well-formed name on an empty directory gets past name parsing and fails on the missing
		// manifest instead.
		assertBadPlugin("tests/empty.Plugin_1.0.0", null, "No manifest.xml file found in plugin");
		
		// "tests" holds only the directories made above and no "plugins" subfolder, so the locator
		// refuses it as a root.
		File file = new File(TestFileBuilder.getDestFile(), "tests");
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		try {
			locator.locatePlugins(file, new ListMap());
			fail("Should have thrown InvalidPluginDirectoryException");
		} catch (InvalidPluginDirectoryException e) {
			assertEquals("No plugins directory found", e.getMessage());
		}
	}
	
	/**
	 * Collects failures in an AssertionList instead of stopping at the first one, so one run
	 * reports every wrong CRC or size among the eight fixture plugins.
	 */
	public void testPluginLocatorAndExistingPlugins() throws Throwable {
		testCount++;
		AssertionList al = new AssertionList();
		try {
			IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
			al.assertEquals(0, list.size());
			locator.locatePlugins(pluginsDir, list);
			// Eight valid plugins are named below, so the malformed directories setUp adds to the
			// same folder must not be counted by the locator.
			al.assertEquals(8, list.size());
			IExistingPlugin plugin;
			ExistingFileEntry entry;
			
			plugin = getExistingPlugin(list, "VendorNoteEditor_0.0.1");
			al.assertNotNull(plugin);
			al.assertEquals("VendorNoteEditor", plugin.getID());
			al.assertEquals("0.0.1", plugin.getVersion().toString());
			al.assertEquals(3, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			// Expected CRC and size of each fixture file as read back from the ExistingFileEntry.
			al.assertEquals(1428330817L, entry.getCRC());
			al.assertEquals(447L, entry.getSize());
			entry = getFileEntry(plugin, "mum.jar");
			al.assertEquals(2060524882L, entry.getCRC());
			al.assertEquals(1280L, entry.getSize());
			entry = getFileEntry(plugin, "boot.jar");
			// boot.jar is still listed, counting toward the three files, even though its CRC and
			// size both come back as 0.
			al.assertEquals(0L, entry.getCRC());
			al.assertEquals(0L, entry.getSize());
			
			plugin = getExistingPlugin(list, "NoteCore_1.0.0");
			al.assertNotNull(plugin);
			al.assertEquals("NoteCore", plugin.getID());
			al.assertEquals("1.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			al.assertEquals(1110675973L, entry.getCRC());
			al.assertEquals(415L, entry.getSize());
			// tempjar derives the jar name from the directory, e.g. "NoteCore_1.0.0" gives
			// "tempjar_NoteCore.jar".
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(4238744751L, entry.getCRC());
			al.assertEquals(1819L, entry.getSize());
			
			plugin = getExistingPlugin(list, "MyLib_1.0.0");
			al.assertNotNull(plugin);
			al.assertEquals("MyLib", plugin.getID());
			al.assertEquals("1.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			al.assertEquals(1429690339L, entry.getCRC());
			al.assertEquals(238L, entry.getSize());
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(3855682574L, entry.getCRC());
			al.assertEquals(407L, entry.getSize());
			
			plugin = getExistingPlugin(list, "PCE_1.0.0");
			al.assertNotNull(plugin);
			al.assertEquals("PCE", plugin.getID());
			al.assertEquals("1.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			al.assertEquals(693991820L, entry.getCRC());
			al.assertEquals(343L, entry.getSize());
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(2744322793L, entry.getCRC());
			al.assertEquals(426L, entry.getSize());
			
			plugin = getExistingPlugin(list, "PCEForms_1.0.0");
			al.assertNotNull(plugin);
			al.assertEquals("PCEForms", plugin.getID());
			al.assertEquals("1.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			al.assertEquals(3742397585L, entry.getCRC());
			al.assertEquals(330L, entry.getSize());
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(2222459563L, entry.getCRC());
			al.assertEquals(413L, entry.getSize());
			
			plugin = getExistingPlugin(list, "ReminderCore_1.0.0");
			al.assertNotNull(plugin);
			al.assertEquals("ReminderCore", plugin.getID());
			al.assertEquals("1.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			al.assertEquals(4155603745L, entry.getCRC());
			al.assertEquals(361L, entry.getSize());
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(4187687909L, entry.getCRC());
			al.assertEquals(462L, entry.getSize());
			
			plugin = getExistingPlugin(list, "RemDialogs_2.0.0");
			assertNotNull(plugin);
			al.assertEquals("RemDialogs", plugin.getID());
			al.assertEquals("2.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			assertNotNull(entry);
			al.assertEquals(1357935845L, entry.getCRC());
			al.assertEquals(347L, entry.getSize());
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(2731083426L, entry.getCRC());
			al.assertEquals(254L, entry.getSize());

			plugin = getExistingPlugin(list, "Runtime_1.0.0");
			al.assertNotNull(plugin);
			al.assertEquals("Runtime", plugin.getID());
			al.assertEquals("1.0.0", plugin.getVersion().toString());
			al.assertEquals(2, plugin.getFileCount());
			entry = getFileEntry(plugin, "manifest.xml");
			al.assertNotNull(entry);
			al.assertEquals(473336326L, entry.getCRC());
			al.assertEquals(374L, entry.getSize());
			entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
			al.assertEquals(851538084L, entry.getCRC());
			al.assertEquals(2340L, entry.getSize());
		} catch (Throwable e) {
			al.addError(e);
		} finally {
			al.showErrors();
		}
	}
	
	/**
	 * Reads the 15 configured specs, locates the installed plugins, and counts specs that both
	 * name an installed plugin and need no file updates; then probes matchesPlugin against mock
	 * plugins that differ from OrdersCore in one detail each.
	 */
	public void testPluginComparisons() throws InvalidConfigurationException, InvalidPluginDirectoryException, SAXException, IOException, ParserConfigurationException, FactoryConfigurationError {
		testCount++;
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		
		assertEquals(0, list.size());
		reader.readConfiguration(configFile.toURL(), list);
		assertEquals(15, list.size());
		
		ListMap plugins = new ListMap();
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		locator.locatePlugins(pluginsDir, plugins);
		
		List matches = new ArrayList();
		IPluginSpec ordersPlugin = null;
		IPluginSpec spec;
		IExistingPlugin plugin;
		for (int i = 0; i < list.size(); i++) {
			spec = (IPluginSpec) list.get(i);
			// Keeps the first OrdersCore_2.0.0 spec so the mock comparisons below have a known
			// spec to vary against.
			if ((ordersPlugin == null) && (spec.getDirectory().equals("OrdersCore_2.0.0"))) {
				ordersPlugin = spec;
			}
			// Each spec is compared against every installed plugin, and matchesPlugin also assigns
			// needed updates on the spec as a side effect.
			for (int j = 0; j < plugins.size(); j++) {
				plugin = (IExistingPlugin) plugins.get(j);
				if (matchesPlugin(spec, plugin)) {
					matches.add(spec);
				}
			}
		}
		
		// The five matching specs are identified by their row indexes into MOCKJAR_DATA, whose
		// first column is the plugin directory.
		assertEquals(5, matches.size());
		assertHasSpecPlugin(matches, 10);
		assertHasSpecPlugin(matches, 11);
		assertHasSpecPlugin(matches, 15);
		assertHasSpecPlugin(matches, 20);
		assertHasSpecPlugin(matches, 18);
		
		assertNotNull(ordersPlugin);
		
		String name = "OrdersCore_2.0.0";
		long manifestCRC = 1163353978L;
		long manifestSize = 285L;
		String jarName = "tempjar_OrdersCore.jar";
		// jarCRC and jarSize start with commas, so the concatenation yields
		// "tempjar_OrdersCore.jar,386273718,632" for the mock's jar description.
		String jarCRC = ",386273718";
		String jarSize = ",632";
		assertTrue(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC, manifestSize, (jarName + jarCRC + jarSize))));
		// Appending "1" turns the size into 6321, so the file now differs from the spec and needs
		// updating.
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC, manifestSize, (jarName + jarCRC + jarSize + "1"))));
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC, manifestSize+1, (jarName + jarCRC + jarSize))));
		// A different version, a lower-cased directory and, below, a lower-cased jar name must all
		// count as different, so the comparisons are case sensitive.
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin("OrdersCore_2.0.1", manifestCRC, manifestSize, (jarName + jarCRC + jarSize))));
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name.toLowerCase(), manifestCRC, manifestSize, (jarName + jarCRC + jarSize))));
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC+1, manifestSize, (jarName + jarCRC + jarSize))));
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC, manifestSize, (jarName.toLowerCase() + jarCRC + jarSize))));
		// Inserting "1" before the size field changes the CRC to 3862737181 while leaving the size
		// intact.
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC, manifestSize, (jarName + jarCRC + "1" + jarSize))));
		// A mock with no jar description must not match a spec that lists the jar.
		assertFalse(matchesPlugin(ordersPlugin, new MockExistingPlugin(name, manifestCRC, manifestSize, null)));
	}

	/**
	 * A match needs samePlugin to be true and, after assignNeededUpdates has marked the files that
	 * differ, no updates left; the marking stays on the spec after the call returns.
	 */
	private boolean matchesPlugin(IPluginSpec spec, IExistingPlugin plugin) {
		boolean matches = spec.samePlugin(plugin);
		if (matches) {
			spec.assignNeededUpdates(plugin);
			matches = !spec.hasUpdates();
		}
		return matches;
	}

	/**
	 * Verifies that the plain locator writes no crcCache.ser, then runs the caching locator twice.
	 * In the first pass it records every entry and tampers with the cache; the second pass shows
	 * which files were taken from the cache and which were recomputed.
	 */
	public void testCRCCache() throws InvalidPluginDirectoryException, SAXException, IOException, ParserConfigurationException, FactoryConfigurationError, FileNotFoundException, ClassNotFoundException, TransformerFactoryConfigurationError, TransformerException {
		testCount++;
		ListMap plugins = new ListMap();
		File crcCache = new File(pluginsDir.getParentFile(), "/configuration/crcCache.ser");
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		
		locator.locatePlugins(pluginsDir, plugins);
		assertFalse(crcCache.exists());
		
		locator = PluginClassFactory.newPluginLocator(true);
		boolean pass = false;
		boolean working = true;
		boolean toggle = true;
		
		IExistingPlugin plugin;
		ExistingFileEntry entry;
		String name;
		Map cachedData;
		ChecksumCacheInfo fileInfo;
		Map map = new HashMap();
		ExistingFileEntry oldEntry;
		int bump;
		do {
			plugins.clear();
			locator.locatePlugins(pluginsDir, plugins);
			assertTrue(crcCache.exists());
			
			// The cache is a Java-serialized Map from each file's canonical path to its
			// ChecksumCacheInfo.
			ObjectInputStream cacheIn = new ObjectInputStream(new FileInputStream(crcCache));
			cachedData = (Map) cacheIn.readObject();
			cacheIn.close();
			assertNotNull(cachedData);
			
			for (int i = 0; i < plugins.size(); i++) {
				plugin = (IExistingPlugin) plugins.get(i);
				for (int j = 0; j < plugin.getFileCount(); j++) {
					entry = plugin.getFile(j);
					name = entry.getFile().getCanonicalPath();
					// The map is empty in the first pass, so every entry is stored; in the second
					// pass every lookup finds the first-pass entry.
					oldEntry = (ExistingFileEntry) map.get(name);
					if (oldEntry == null) {
						map.put(name, entry);
					} else {
						bump = 0;
						// Non-manifest files kept their cached size and date, so the locator must
						// return the tampered CRC (old + 10); manifests had size or date altered,
						// so their CRC must be recomputed and unchanged.
						if (!oldEntry.getFile().getName().equals("manifest.xml")) {
							bump = 10;
						}
						assertEquals(oldEntry.getCRC() + bump, entry.getCRC());
					}
					
					fileInfo = (ChecksumCacheInfo) cachedData.get(name);
					assertNotNull(fileInfo);
					// Each pass also checks that the cache on disk agrees with what the locator
					// just reported, so in the second pass recomputed manifest values must have
					// been written back.
					assertEquals(entry.getCRC(), fileInfo.crc);
					assertEquals(entry.getFile().length(), entry.getSize());
					assertEquals(entry.getSize(), fileInfo.size);
					assertEquals(entry.getFile().lastModified(), fileInfo.modDate);
					if (!pass) {
						// Only in the first pass: every cached CRC is raised by 10, which is
						// undetectable unless size or date disagree.
						fileInfo.crc = entry.getCRC() + 10;
						if (entry.getFile().getName().equals("manifest.xml")) {
							// toggle starts true, so the first manifest gets a bumped modDate, the
							// next a bumped size, and so on, covering both invalidation triggers.
							toggle = !toggle;
							if (toggle) {
								fileInfo.size = entry.getSize() + 1;
							} else {
								fileInfo.modDate = entry.getFile().lastModified() + 1;
							}
						}
					}
				}
			}
			// The loop always runs exactly two passes: the first writes the tampered cache and
			// sets pass, the second ends it.
			if (pass) {
				working = false;
			} else {
				ObjectOutputStream cacheOut = new ObjectOutputStream(new FileOutputStream(crcCache));
				cacheOut.writeObject(cachedData);
				cacheOut.close();
				pass = true;
			}
		} while (working);
		
	}
	
	/**
	 * Installs OrdersCore and Runtime, each into its own empty plugins folder from the gold URL,
	 * then checks the installed manifest and jar against the spec's CRC and size.
	 */
	public void testPluginUpdate() throws InvalidConfigurationException, MalformedURLException, FileNotFoundException, InvalidPluginDirectoryException, UpdateException, UpdateAuthorizationFailureException {
		testCount++;
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		reader.readConfiguration(configFile.toURL(), list);
		
		IPluginSpec spec = getSpecPlugin(list, "OrdersCore_2.0.0");
		assertNotNull(spec);
		IPluginSpec spec2 = getSpecPlugin(list, "Runtime_1.0.0");
		assertNotNull(spec2);
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		
		File dir = new File(TestFileBuilder.getDestFile(), "tests/plugins");
		URL goldRoot = new URL(TestFileBuilder.getGoldURL(), "plugins");
		dir.mkdirs();
		
		IPluginLocator locator = PluginClassFactory.newPluginLocator(false);
		// list held the specs from the config; it is emptied so it can be reused for located
		// plugins.
		list.clear();
		locator.locatePlugins(dir, list);
		assertEquals(0, list.size());
		
		File[] files;
		IExistingPlugin plugin;
		ExistingFileEntry entry;
		SpecFileEntry specEntry;

		updater.beginUpdate(TestFileBuilder.getDestFile(), null, null, 0L);
		// Marking every spec file for update makes the updater copy all of them into the empty
		// folder.
		for (int i = 0; i < spec.getFileCount(); i++) {
			spec.getFile(i).setUpdate(true);
		}
		try {
			files = updater.update(goldRoot, dir, spec);
		} finally {
			// endUpdate sits in finally so the in-progress flag from beginUpdate is cleared even
			// if update throws; otherwise the next beginUpdate would be refused as an update in
			// progress.
			updater.endUpdate(null);
		}
		
		locator.locatePlugins(dir, list);
		assertEquals(1, list.size());
		plugin = (IExistingPlugin) list.get(0);
		assertEquals("OrdersCore_2.0.0", plugin.getDirectory());
		assertEquals("OrdersCore", plugin.getID());
		assertEquals("2.0.0", plugin.getVersion().toString());
		assertEquals(2, plugin.getFileCount());
		assertEquals(2, files.length);
		// Every path update returned must be one of the files the locator now sees in the
		// installed plugin.
		for (int i = 0; i < files.length; i++) {
			boolean found = false;
			for (int j = 0; j < plugin.getFileCount(); j++) {
				entry = plugin.getFile(j);
				if (entry.getFile().toString().equals(files[i].toString())) {
					found = true;
					break;
				}
			}
			assertTrue(files[i].toString(), found);
		}
		entry = getFileEntry(plugin, "manifest.xml");
		assertNotNull(entry);
		specEntry = getSpecEntry(spec, "manifest.xml");
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());
		entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
		assertNotNull(entry);
		specEntry = getSpecEntry(spec, tempjar(plugin.getDirectory()));
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());
		
		
		// A separate test2/plugins root keeps the OrdersCore install out of the second locate.
		dir = new File(TestFileBuilder.getDestFile(), "test2/plugins");
		dir.mkdirs();
		
		list.clear();
		locator.locatePlugins(dir, list);
		assertEquals(0, list.size());

		updater.beginUpdate(TestFileBuilder.getDestFile(), null, null, 0L);
		for (int i = 0; i < spec2.getFileCount(); i++) {
			spec2.getFile(i).setUpdate(true);
		}
		try {
			files = updater.update(goldRoot, dir, spec2);
		} finally {
			updater.endUpdate(null);
		}

		locator.locatePlugins(dir, list);
		assertEquals(1, list.size());
		plugin = (IExistingPlugin) list.get(0);
		assertEquals("Runtime_1.0.0", plugin.getDirectory());
		assertEquals("Runtime", plugin.getID());
		assertEquals("1.0.0", plugin.getVersion().toString());
		assertEquals(2, plugin.getFileCount());
		entry = getFileEntry(plugin, "manifest.xml");
		assertNotNull(entry);
		specEntry = getSpecEntry(spec2, "manifest.xml");
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());
		entry = getFileEntry(plugin, tempjar(plugin.getDirectory()));
		assertNotNull(entry);
		specEntry = getSpecEntry(spec2, tempjar(plugin.getDirectory()));
		assertNotNull(specEntry);
		assertEquals(specEntry.getCRC(), entry.getCRC());
		assertEquals(specEntry.getSize(), entry.getSize());
		
	}
	
	/**
	 * Normal copy through the staging folder into a target deleted beforehand.
	 */
	public void testIntermediateUpdate() throws InvalidConfigurationException, MalformedURLException, UpdateException, UpdateAuthorizationFailureException {
		testCount++;
		internalTestCopyToUpdateFolder(false, true);
	}

	/**
	 * clearCorrupt lets the listener corrupt only the first staged copy of the jar, so the updater
	 * must detect the bad CRC, copy again and succeed.
	 */
	public void testAutoCorrectFromCorruptCopy() throws InvalidConfigurationException, MalformedURLException, UpdateException, UpdateAuthorizationFailureException {
		testCount++;
		clearCorrupt = true;
		internalTestCopyToUpdateFolder(true, true);
	}
	
	/**
	 * With clearCorrupt false every staged copy is corrupted, so the update must fail with the
	 * copy-failed reason.
	 */
	public void testCorruptCopyFailure() throws UpdateException, InvalidConfigurationException, MalformedURLException, UpdateAuthorizationFailureException {
		testCount++;
		clearCorrupt = false;
		try {
			internalTestCopyToUpdateFolder(true, true);
			fail("should have thrown UpdateException");
		} catch (UpdateException e) {
			// should throw;
			if (!e.getMessage().startsWith("Failure updating plugin ") || !e.getMessage().endsWith(COPY_FAILED_REASON)) {
				throw e;
			}
		}
	}
	
	/**
	 * Installs OrdersCore, drops a stray file into the installed folder, then installs again
	 * without deleting the target; the stray file must be gone afterwards.
	 */
	public void testDuplicateCopy() throws IOException, InvalidConfigurationException, MalformedURLException, UpdateException, UpdateAuthorizationFailureException {
		testCount++;
		internalTestCopyToUpdateFolder(false, true);
		
		File garbage = new File(TestFileBuilder.getDestFile(), "plugins/" + ordersFolder + "/garbageFile.txt");
		garbage.createNewFile();
		assertTrue(garbage.exists());
		// Reset because the helper asserts copiedPlugin is null before updating and copiedSize
		// only accumulates.
		copiedPlugin = null;
		copiedSize = 0;
		internalTestCopyToUpdateFolder(false, false);
		
		assertFalse(garbage.exists());
	}

	/**
	 * Runs one OrdersCore update through the staging folder with this object as listener and
	 * notifier, then checks staging is cleared, the target exists and the progress totals match
	 * the bytes copied.
	 */
	private void internalTestCopyToUpdateFolder(boolean testBadCRC, boolean deleteTargetFolderFirst) throws InvalidConfigurationException, MalformedURLException, UpdateException, UpdateAuthorizationFailureException {
		String ordersJar = "tempjar_OrdersCore.jar";
		updateDir = new File(TestFileBuilder.getDestFile(), "updates");
		File ordersUpdateDir = new File(updateDir, ordersFolder);
		File manifest = new File(ordersUpdateDir, "manifest.xml");
		File jar = new File(ordersUpdateDir, ordersJar);
		File sourceDir = new File(TestFileBuilder.getGoldFile(), "plugins");
		File sourceOrdersDir = new File(sourceDir, "Orders");
		File sourceManifest = new File(sourceOrdersDir, "manifest.xml");
		File sourceJar = new File(sourceOrdersDir, ordersJar);
		// Expected progress total: the combined lengths of the gold manifest and jar.
		long size = sourceManifest.length() + sourceJar.length();
		
		long crc = 0;
		ChecksumCalculator calc = null;
		// Before corruption, records the gold jar's CRC so the installed jar can be compared
		// against it at the end, and points the listener at the staged jar to corrupt.
		if (testBadCRC) {
			fileToCorrupt = jar;
			calc = new ChecksumCalculator();
			calc.calcCRC(sourceJar.toURL());
			crc = calc.getValue();
		}
		// Files the listener expects to find during staging and this method expects gone after
		// endUpdate.
		updateFiles = new File[] {ordersUpdateDir, manifest, jar};
		
		// Staging starts from nothing, so leftovers from an earlier test cannot satisfy the
		// existence checks.
		deleteAllFiles(updateDir);
		assertFalse(updateDir.exists());
		File targetDir = new File(TestFileBuilder.getDestFile(), "plugins/" + ordersFolder);
		if (deleteTargetFolderFirst) {
			deleteAllFiles(targetDir);
			assertFalse(targetDir.exists());
		}
			
		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		reader.readConfiguration(configFile.toURL(), list);
		
		IPluginSpec spec = getSpecPlugin(list, ordersFolder);
		assertNotNull(spec);
		IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
		updater.assignUpdateListener(this);
		
		// Passing this as notifier routes showProgressBar and the progress updates into maxSize
		// and copiedSize.
		updater.beginUpdate(TestFileBuilder.getDestFile(), "testing", this, size);
		File[] files = null;
		try {
			assertNull(copiedPlugin);
			for (int i = 0; i < spec.getFileCount(); i++) {
				spec.getFile(i).setUpdate(true);
			}
			URL from = new URL(TestFileBuilder.getGoldURL(), "plugins");
			File to = new File(TestFileBuilder.getDestFile(), "plugins");
			files = updater.update(from, to, spec);
		} finally {
			updater.endUpdate(null);
		}
		
		assertEquals(spec, copiedPlugin);
		assertEquals(2, files.length);
		assertFalse(updateDir.exists());
		assertTrue(targetDir.exists());
		for (int i = 0; i < updateFiles.length; i++) {
			assertFalse(updateFiles[i].exists());
		}
		long expected = size;
		if (testBadCRC) {
			// A corrupted copy is followed by one full retry, so both totals double; e.g. 1000
			// bytes of manifest and jar give 2000.
			expected = expected * 2;
		}
		assertEquals(expected, maxSize);
		assertEquals(expected, copiedSize);
		
		if (testBadCRC) {
			// check the copied file in the plugin dir
			calc.reset();
			assertEquals(0, calc.getValue());
			URL newJar = new URL(TestFileBuilder.getDestURL(), "plugins/" + ordersFolder + "/" + ordersJar);
			calc.calcCRC(newJar);
			// The installed jar must equal the gold jar, proving the corrupted staged copy was
			// replaced before installation.
			assertEquals(crc, calc.getValue());
		}
	}

	/**
	 * Writes a usage record for each plugin, backdates PCE's record, and checks that
	 * deleteUnusedPlugins removes only PCE's files and leaves the usage file holding current
	 * records.
	 */
	public void testPluginUsageTracker() throws SAXException, IOException, ParserConfigurationException, FactoryConfigurationError, FileNotFoundException, InvalidPluginDirectoryException {
		testCount++;
		
		IPluginUsageTracker tracker = PluginClassFactory.newPluginUsageTracker(TestFileBuilder.getDestFile());

		MockPluginSpec spec;
		for (int i = 0; i < EXISTING_CONFIG.length; i++) {
			// Index 15 is left out of tracking, yet its installed plugin is added below and must
			// survive deletion although it has no usage record.
			if (EXISTING_CONFIG[i] != 15) {
				spec = new MockPluginSpec(EXISTING_CONFIG[i]);
				list.add(spec.getID(), spec);
			}
		}
		
		File usageFile = new File(TestFileBuilder.getDestFile(), "/configuration/usage.xml");
		assertFalse(usageFile.exists());
		
		tracker.trackPluginUsage(list);
		assertTrue(usageFile.exists());
		
		Element pceNode = validateUsageFile(usageFile, list, (String) MOCKJAR_DATA[10][0]);
		assertNotNull(pceNode);
		// Sets PCE's last-used day to 95 days before today.
		pceNode.setAttribute("used", Integer.toString(MUMUtils.getDaysSince1970() - 90 - 5));
		TestUtils.saveXMLFileIgnoreErrors(usageFile, pceNode.getOwnerDocument());

		// A fresh tracker so the backdated usage.xml is read from disk rather than from the first
		// tracker's state.
		tracker = PluginClassFactory.newPluginUsageTracker(TestFileBuilder.getDestFile());
		list.clear();
		IExistingPlugin pceEP = null;
		File rootDir = new File(TestFileBuilder.getDestFile(), "plugins");
		for (int i = 0; i < EXISTING_CONFIG.length; i++) {
			File file = new File(rootDir, (String) MOCKJAR_DATA[EXISTING_CONFIG[i]][0]);
			assertTrue(file.exists());
			IExistingPlugin ep = PluginClassFactory.newExistingPlugin(file);
			list.add(ep.getID(), ep);
			if (EXISTING_CONFIG[i] == 10) {
				pceEP = ep;
			}
		}

		tracker.deleteUnusedPlugins(list);
		ExistingPlugin ep;
		ExistingFileEntry eFile;
		boolean shouldExist;
		for (int i = 0; i < list.size(); i++) {
			ep = (ExistingPlugin) list.get(i);
			shouldExist = true;
			if (ep == pceEP) {
				shouldExist = false;
			}
			for (int j = 0; j < ep.getFileCount(); j++) {
				eFile = ep.getFile(j);
				assertEquals(existMsg(shouldExist, eFile), shouldExist, eFile.getFile().exists());
			}
		}
		
		// Every record left must have a listed plugin and today's day number, so the backdated PCE
		// entry cannot remain unchanged.
		validateUsageFile(usageFile, list, null);
	}
	
	
	/**
	 * The first beginUpdate creates updates/updating; a second updater is refused while that flag
	 * is fresh and admitted once it is backdated.
	 */
	public void testUpdatesInProgress() throws UpdateException {
		testCount++;
		long currentTime = System.currentTimeMillis();
		File rootDir = TestFileBuilder.getDestFile();
		File updateDir = new File(rootDir, "updates");
		File flagFile = new File(updateDir, "updating");
		assertFalse(flagFile.exists());
		
		IPluginUpdater updater1 = PluginClassFactory.newPluginUpdater();
		IPluginUpdater updater2 = PluginClassFactory.newPluginUpdater();
		
		updater1.beginUpdate(rootDir, null, null, 0L);
		assertTrue(flagFile.exists());
		
		try {
			updater2.beginUpdate(rootDir, null, null, 0L);
			fail("Should have thrown UnauthorizedUpdateException");
		} catch (UnauthorizedUpdateException e) {
			assertEquals(UPDATE_IN_PROGRESS_ERROR, e.getMessage());
		}
		
		// 12 hours in milliseconds
		flagFile.setLastModified(currentTime - 43200000L - 1);
		// Must now succeed because the flag's timestamp is more than 12 hours old.
		updater2.beginUpdate(rootDir, null, null, 0L);
	}
	
	/**
	 * Creates a new instance of DummyUpdateTests
	 */
	public DummyUpdateTests(String testName) {
		// JUnit 3 passes the test method name used to select which test this instance runs.
		super(testName);
	}
	
	/**
	 * Only the first test builds the directory tree, writes the dummy config XML and creates the
	 * malformed plugin folders; configFile and pluginsDir are static so later instances keep them.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		if (testCount == 0) {
			TestFileBuilder.ensureTestDirectories(true);
			TestFileBuilder.writeDummyXMLFile();
			File file = new File(TestFileBuilder.getDestFile(), "plugins");
			new File(file, "badPlugin1").mkdir();
			new File(file, "badPlugin2_").mkdir();
			new File(file, "_badPlugin3").mkdir();
			new File(file, "badPlugin4_x").mkdir();
			new File(file, "badPlugin5_1.x").mkdir();
			new File(file, "badPlugin6_1.2.x").mkdir();
			new File(file, "emptyPlugin_1.0.0").mkdir();
			configFile = new File(TestFileBuilder.dummyXMLFileName());
			pluginsDir = new File(TestFileBuilder.getDestFile(), "plugins");
		}
		// Per-test state is reset every time so listener results from one test cannot leak into
		// the next.
		list = new ListMap();
		copiedPlugin = null;
		fileToCorrupt = null;
		clearCorrupt = true;
		copiedSize = 0;
		maxSize = 0;
		// Turned on for every test and switched off again in tearDown.
		ChecksumCalculator.setJarTestMode(true);
	}
	
	/**
	 * Erases the shared tree only after the last counted test, then resets the counter so a new
	 * run rebuilds it.
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		if (testCount == maxTestCount) {
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}
		ChecksumCalculator.setJarTestMode(false);
	}
	
	/**
	 * Linear search by directory name; returns the first match or null.
	 */
	private IExistingPlugin getExistingPlugin(ListMap list, String dir) {
		IExistingPlugin plugin;
		
		for (int i = 0; i < list.size(); i++) {
			plugin = (IExistingPlugin) list.get(i);
			if (plugin.getDirectory().equals(dir)) {
				return plugin;
			}
		}
		return null;
	}
	
	/**
	 * Same search over configured specs; returns the first match or null.
	 */
	private IPluginSpec getSpecPlugin(ListMap list, String dir) {
		IPluginSpec plugin;
		
		for (int i = 0; i < list.size(); i++) {
			plugin = (IPluginSpec) list.get(i);
			if (plugin.getDirectory().equals(dir)) {
				return plugin;
			}
		}
		return null;
	}
	/**
	 * Matches on the file's bare name, not its path.
	 */
	private ExistingFileEntry getFileEntry(IExistingPlugin plugin, String fileName) {
		ExistingFileEntry entry;
		
		for (int i = 0; i < plugin.getFileCount(); i++) {
			entry = plugin.getFile(i);
			if (entry.getFile().getName().equals(fileName)) {
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * Matches on the spec entry's file name; returns null when the spec lists no such file.
	 */
	private SpecFileEntry getSpecEntry(IPluginSpec plugin, String fileName) {
		SpecFileEntry entry;
		
		for (int i = 0; i < plugin.getFileCount(); i++) {
			entry = plugin.getFile(i);
			if (entry.getFileName().equals(fileName)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Keeps the text before the first underscore, so "OrdersCore_2.0.0" gives
	 * "tempjar_OrdersCore.jar"; a name without an underscore throws
	 * StringIndexOutOfBoundsException.
	 */
	private String tempjar(String dir) {
		return "tempjar_" + dir.substring(0, dir.indexOf("_")) + ".jar";
	}
	
	private void assertBadDir(String dirName) {
		assertBadPlugin(dirName, null, "Plugin directory is not in the format \"name_version\"");
	}
	
	private void assertBadVersion(String dirName) {
		assertBadPlugin(dirName, verError, "Plugin directory version is invalid");
	}	

	/**
	 * Creates the directory first so rejection comes from its name or contents rather than its
	 * absence; a FileNotFoundException counts as a test failure.
	 */
	private void assertBadPlugin(String dirName, Class causeClass, String message) {
		File file = new File(TestFileBuilder.getDestFile(), dirName);
		file.mkdirs();
		try {
			PluginClassFactory.newExistingPlugin(file);
			fail("Should have thrown InvalidPluginDirectoryException");
		} catch (InvalidPluginDirectoryException e) {
			assertEquals(message, e.getMessage());
			if (causeClass != null) {
				assertTrue(e.getCause().getClass() == causeClass);
			}
		} catch (FileNotFoundException e) {
			fail(e.getMessage());
		}
	}
	
	/**
	 * index selects a MOCKJAR_DATA row whose first column is the directory name to look for among
	 * the specs.
	 */
	private void assertHasSpecPlugin(List list, int index) {
		String dir = (String) MOCKJAR_DATA[index][0];
		
		IPluginSpec plugin;
		for (int i = 0; i < list.size(); i++) {
			plugin = (IPluginSpec) list.get(i);
			if (plugin.getDirectory().equals(dir)) {
				return;
			}
		}
		fail("Should have had plugin " + dir);
	}
	
	/**
	 * Opens the URL and delegates to the stream overload, which closes it.
	 */
	private void assertCacheDataEquals(URL in, URL cache) throws IOException {
		assertCacheDataEquals(in.openConnection().getInputStream(), cache);
	}
	
	/**
	 * Compares available() counts first, then reads both streams in 1024-byte blocks and compares
	 * block by block; both streams are closed in finally blocks.
	 */
	private void assertCacheDataEquals(InputStream in, URL cache) throws IOException {
		assertNotNull("Cache not found", cache);
		
		try {
			InputStream cachedStream = cache.openConnection().getInputStream();
			try {
				assertEquals(in.available(), cachedStream.available());
				byte[] buffer1 = new byte[1024];
				byte[] buffer2 = new byte[1024];
				int bytes;

				while ((bytes = in.read(buffer1)) != -1) {
					assertEquals(bytes, cachedStream.read(buffer2));
					for (int i = 0; i < buffer1.length; i++) {
						assertEquals("cached config doesn't match origional", buffer1[i], buffer2[i]);
					}
				}
			} finally {
				cachedStream.close();
			}
		} finally {
			in.close();
		}
	}
	
	/**
	 * Deletes children before their parent because File.delete does not remove a non-empty
	 * directory; a missing path is a no-op.
	 */
	private void deleteAllFiles(File file) {
		File[] files;
		
		if (file.exists()) {
			if (file.isDirectory()) {
				files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteAllFiles(files[i]);
				}
			}
			file.delete();
		}
	}
	
	/**
	 * Specs or located plugins for the current test, recreated in every setUp.
	 */
	private ListMap list;
	/**
	 * Set by copiedToUpdateFolder; null until the updater has staged a plugin.
	 */
	private IPluginSpec copiedPlugin;
	private File[] updateFiles;
	/**
	 * Staged file the listener corrupts; null means no corruption.
	 */
	private File fileToCorrupt;
	/**
	 * When true the corruption happens once; when false on every staging.
	 */
	private boolean clearCorrupt;
	/**
	 * Running total of bytes reported through updateProgressBar.
	 */
	private long copiedSize;
	/**
	 * Progress maximum set by showProgressBar and extended by updateProgressBarMax.
	 */
	private long maxSize;
	private File updateDir;
	/**
	 * Static so the values set during the first setUp remain available to later test instances.
	 */
	private static File configFile;
	private static File pluginsDir;

	
	/**
	 * Called by the updater once the plugin is staged; asserts the staging files exist, then
	 * optionally corrupts the staged jar so the updater's CRC check fails.
	 */
	public void copiedToUpdateFolder(IPluginSpec plugin) {
		assertTrue(updateDir.exists());
		copiedPlugin = plugin;
		for (int i = 0; i < updateFiles.length; i++) {
			assertTrue(updateFiles[i].exists());
		}
		if (fileToCorrupt != null) {
			RandomAccessFile rand = null;
			try {
				rand = new RandomAccessFile(fileToCorrupt, "rw");
				// The file was just opened, so offset is 0 and the first four bytes are read as a
				// big-endian int, incremented and written back in place.
				long offset = rand.getFilePointer();
				int value = rand.readInt();
				rand.seek(offset);
				value++;
				rand.writeInt(value);
			} catch (Exception e) {
				fail(e.getMessage());
			} finally {
				if (rand != null) {
					try {
						rand.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
			// Clearing fileToCorrupt limits the damage to the first staging, so a retry can
			// succeed.
			if (clearCorrupt) {
				fileToCorrupt = null;
			}
		}
	}
	
	/**
	 * Only the maximum is kept; the message is ignored.
	 */
	public void showProgressBar(long maxValue, String message) {
		maxSize = maxValue;
	}

	public void updateProgressBar(long value) {
		copiedSize += value;
	}

	/**
	 * Adds to the maximum, which is how the retry after a corrupted copy doubles the expected
	 * total.
	 */
	public void updateProgressBarMax(long value) {
		maxSize += value;
	}

	/**
	 * The remaining notifier methods do nothing; the tests need only the progress totals.
	 */
	public void updateProgressMessage(String message) {
	}

	public void setVersion(String version) {
	}

	public void hideProgressBar() {
	}

	public void showCancelButton(boolean value) {
	}

	public void displayMessage(String message) {
	}
	
	/**
	 * Always false, so the updater never sees a cancel request.
	 */
	public boolean isCanceled() {
		return false;
	}

	public void setCancelMessage(String message) {
	}

	public boolean isProgressBarDisplayed() {
		return false;
	}

	public void beginDisplayUpdate() {
	}

	public void endDisplayUpdate() {
	}

	public long getProgress() {
		return 0;
	}

	public long getProgressMax() {
		return 0;
	}

	public void close() {
	}

	/**
	 * Builds the assertion message naming the file and whether it should exist.
	 */
	private String existMsg(boolean shouldExist, ExistingFileEntry entry) {
		StringBuffer buf = new StringBuffer();
		if (shouldExist) {
			buf.append("Should have found file ");
		} else {
			buf.append("Should not have found file ");
		}
		buf.append(entry.getFile().toString());
		return buf.toString();
	}

	/**
	 * Run some checks on the usage.xml file. Return the Element for the plugin with the directory 
	 * specified by <CODE>returnNodeDir</CODE> 
	 * @param usageFile the reference to the File to test
	 * @param list the list of plugins that should be in the cache file.
	 * @param returnNodeDir the directory of the plugin Element to be returned. May be null.
	 * @return the Element witht he given plugin directory, or <CODE>null</CODE> if it was unable to 
	 * be found or <CODE>returnNodeDir</CODE> was <CODE>null</CODE>;
	 * @throws SAXException if there is a <CODE>SAXException</CODE> reading the data.
	 * @throws IOException if there is a <CODE>IOException</CODE> reading the data.
	 * @throws ParserConfigurationException if there is a <CODE>ParserConfigurationException</CODE> reading the data.
	 * @throws FactoryConfigurationError  if there is a <CODE>FactoryConfigurationError</CODE> reading the data.
	 */
	private Element validateUsageFile(File usageFile, ListMap list, String returnNodeDir) throws SAXException, IOException, ParserConfigurationException, FactoryConfigurationError {
		Element result = null;
		// Parses usage.xml from disk, so the check sees exactly what the tracker wrote.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(usageFile);
		Element root = doc.getDocumentElement();
		assertEquals("plugins",root.getNodeName());
		NodeList children = root.getChildNodes();
		Node node;
		String dir;
		IBasePlugin temp;
		IBasePlugin plugin;
		int today = MUMUtils.getDaysSince1970();
		assertTrue(today > 10950); // sanity check
		for (int i = 0; i < children.getLength(); i++) {
			node = children.item(i);
			// Only element children are checked; whitespace text nodes between them are skipped.
			if (node instanceof Element) {
				assertEquals("plugin", node.getNodeName());
				dir = ((Element) node).getAttribute("directory");
				plugin = null;
				for (int j = 0; j < list.size(); j++) {
					temp = (IBasePlugin) list.get(j);
					if (temp.getDirectory().equals(dir)) {
						plugin = temp;
						break;
					}
				}
				assertNotNull(plugin);
				// Every record must carry today's day number, as written by trackPluginUsage on
				// the same day.
				assertEquals(today, Integer.parseInt(((Element)node).getAttribute("used")));
				// If several records share the directory, the last one is returned.
				if ((returnNodeDir != null) && plugin.getDirectory().equals(returnNodeDir)) {
					result = (Element) node;
				}
			}
		}
		return result;
	}
	
}
