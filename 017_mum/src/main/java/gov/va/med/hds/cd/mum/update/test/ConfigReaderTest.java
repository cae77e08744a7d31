/*
 * Tests the configuration reader from ConfigReaderFactory. testConfig1 reads one sample file into
 * the shared plugin list, then checks the reader's CRC, each plugin's id, version, module,
 * published classes and file entries, and the empty settings section. testErrorConditions passes
 * null arguments and malformed files and checks which exception is raised, its message and its
 * cause. JUnit 3 builds a new instance for each test method, so every test starts with a fresh
 * reader and an empty list. getPlugin must pick the current plugin before the assertFile helpers
 * check it through PluginSpecTest.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Settings;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.PluginSpec;

import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

public class ConfigReaderTest extends TestCase
	implements IUpdateConstants, IMUMConstants, IBootConstants {

	/**
	 * readConfiguration fills the plugins list, and the reader keeps the CRC, startup plugin and
	 * settings of that read for the getters asserted afterwards.
	 */
	private IConfigReader reader = ConfigReaderFactory.newConfigReader();
	private ListMap plugins = new ListMap();
	/**
	 * Set by getPlugin and read by both assertFile helpers, so each group of file checks must
	 * follow the getPlugin call for its plugin.
	 */
	private PluginSpec plugin;
	private TestUtils utils;
	
	public void testConfig1() throws InvalidConfigurationException {
		// Before any read, the list is empty and the CRC is zero, because this instance is new.
		assertEquals(0, plugins.size());
		assertEquals(0L, reader.getCRC());
		
		loadConfig("config1.xml");
		assertEquals(3, plugins.size());
		// The exact CRC the reader reports for config1.xml, so any edit to that file changes the
		// value expected here.
		assertEquals(1001667165, reader.getCRC());
		
		// Plugins are looked up by directory name, which is the id, an underscore, then the
		// version: "one.two.three.four.five_1.0.0" yields id "one.two.three.four.five" and version
		// "1.0.0".
		getPlugin("one.two.three.four.five_1.0.0");
		assertEquals("one.two.three.four.five", plugin.getID());
		assertEquals("1.0.0", plugin.getVersion().toString());
		assertEquals("one.two.three", plugin.getModule());
		// Only this plugin in config1.xml is expected to be the startup plugin returned by the
		// reader.
		assertEquals(plugin, reader.getStartupPlugin());
		assertNull(plugin.getApplicationClassName());
		assertFalse(plugin.publishAllClasses());
		assertEquals(2, plugin.getPublished().size());
		assertTrue(plugin.getPublished().contains("this.is.a.test.SomeClass"));
		assertTrue(plugin.getPublished().contains("this.is.a.test.SomeOtherClass"));
		assertEquals(2, plugin.getFileCount());
		// Entries with no package list are checked with a null package array.
		assertFile(1232101, "manifest.xml");
		assertFile(1232102, "one.jar", new String[] {
			"pkg.one.two.three", "pkg.one.two.three.four", "pkg.one.two.four", "pkg.whatever"
		});
		
		getPlugin("one.two.three.four.five.six_0.0.0.whatever");
		assertEquals("one.two.three.four.five.six", plugin.getID());
		assertEquals("0.0.0.whatever", plugin.getVersion().toString());
		assertEquals("some.other.module", plugin.getModule());
		assertNull(plugin.getApplicationClassName());
		assertTrue(plugin.publishAllClasses());
		assertEquals(0, plugin.getPublished().size());
		assertEquals(4, plugin.getFileCount());
		assertFile(1232103, "manifest.xml");
		assertFile(1232104, "one.jar", new String[] {
			"pkg.one.two.three", "pkg.this.is.a.test"
		});
		assertFile(1232105, "two.jar");
		// The empty string in this list stands for the default package, listed beside a named one.
		assertFile(1232106, "three.jar", new String[] {
			"testing.default.package", ""
		});
		
		getPlugin("this.is.a.test_1.2.3.4");
		assertEquals("this.is.a.test", plugin.getID());
		assertEquals("1.2.3.4", plugin.getVersion().toString());
		assertEquals("this.is.a.test", plugin.getModule());
		assertEquals("some.pacakge.Application", plugin.getApplicationClassName());
		assertFalse(plugin.publishAllClasses());
		assertEquals(0, plugin.getPublished().size());
		assertEquals(1, plugin.getFileCount());
		assertFile(1232107, "manifest.xml");
		
		// The settings section of config1.xml is present but bare: a root named "settings" with no
		// children and no attributes.
		Settings settings = reader.getSettings();
		assertNotNull(settings);
		assertNotNull(settings.data());
		int root;
		assertTrue(settings.data().hasRoot());
		root = settings.data().getRootID();
		assertEquals("settings", settings.data().getName(root));
		assertEquals(0, settings.data().getChildCount(root));
		assertEquals(0, settings.data().getAttributeCount(root));
	}
	
	/**
	 * A null URL or a null list must raise NullPointerException, not
	 * InvalidConfigurationException; each block fails if the call returns normally or raises the
	 * other type.
	 */
	public void testErrorConditions() throws MalformedURLException {
		
		// NullPointerTests
		try {
			reader.readConfiguration(null, null);
			fail("Should have thrown NullPointerException");
		} catch (InvalidConfigurationException e) {
			fail(e.getMessage());
		} catch (NullPointerException ignored) {
			;
		}
		
		try {
			reader.readConfiguration(new URL("file:/fdsaf"), null);
			fail("Should have thrown NullPointerException");
		} catch (InvalidConfigurationException e) {
			fail(e.getMessage());
		} catch (NullPointerException ignored) {
			;
		}
		
		try {
			reader.readConfiguration(null, plugins);
			fail("Should have thrown NullPointerException");
		} catch (InvalidConfigurationException e) {
			fail(e.getMessage());
		} catch (NullPointerException ignored) {
			;
		}
		
		// lack a root
		Class treeDataClass = gov.va.med.hds.cd.mum.boot.utils.TreeDataException.class;
		// The message argument is empty here, so only the exact class of the cause is checked.
		assertError(treeDataClass, "missingRoot.xml");
		
		// invalidRoot.xml
		assertError("configuration files must have a root configuration section",
			"invalidRoot.xml");
		
		// missingCRC.xml
		assertError("configuration element must have a valid, non-zero crc", "missingCRC.xml");

		// invalidCRC.xml
		Class numClass = NumberFormatException.class;
		// Both the message and a NumberFormatException cause are checked for a CRC value that does
		// not parse.
		assertError("configuration element must have a valid, non-zero crc", numClass, "invalidCRC.xml");

		// multipleSettings.xml
		assertError("More than one settings sections found in configuration", "multipleSettings.xml");

		// missingStartup.xml
		assertError(IMUMConstants.MISSING_STARTUP_PLUGIN_TXT,
			"missingStartup.xml");
		
		// missingApp.xml
		assertError(IMUMConstants.MISSING_APPLICATION_PLUGINS_TXT,
			"missingApp.xml");
		
		// missingManifest.xml
		assertError("No manifest.xml file found in plugin",
			"missingManifest.xml");
		
		// multipleStartups.xml
		assertError(IMUMConstants.MULTIPLE_STARTUP_CLASSES,
			"multipleStartups.xml");
		
		// multipleApps.xml
		assertError(IMUMConstants.MULTIPLE_APPLICATION_CLASSES,
			"multipleApps.xml");
		
		// incorrectCRC.xml
		assertError("The configuration's crc value is incorrect", "incorrectCRC.xml");
	}
   
	public ConfigReaderTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		utils = new TestUtils(this);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	/**
	 * The file name is turned into a URL by TestUtils, and the result is added to the shared
	 * plugins list.
	 */
	private void loadConfig(String configFileName)
		throws InvalidConfigurationException {
		
		reader.readConfiguration(utils.getConfigURL(configFileName),
			plugins);
	}
	
	/**
	 * Linear search of the shared list by directory name. If nothing matches, the test fails and
	 * plugin keeps its earlier value.
	 */
	private void getPlugin(String dirName) {
		PluginSpec spec;
		for (int i = 0; i < plugins.size(); i++) {
			spec = (PluginSpec)plugins.get(i);
			if (spec.getDirectory().equals(dirName)) {
				plugin = spec;
				return;
			}
		}
		fail("Should have had plugin " + dirName);
	}
	
	private void assertFile(long crc, String file) {
		PluginSpecTest.assertFile(plugin, crc, file, null);
	}
	
	private void assertFile(long crc, String file, String[] pkgs) {
		PluginSpecTest.assertFile(plugin, crc, file, pkgs);
	}
	
	/**
	 * An empty message turns off the message check, so only the cause class is tested.
	 */
	private void assertError(Class exceptionClass, String filename) {
		assertError("", exceptionClass, filename);
	}

	/**
	 * A null class turns off the cause check, so only the message is compared.
	 */
	private void assertError(String message, String filename) {
		assertError(message, null, filename);
	}
	
	/**
	 * The read must throw InvalidConfigurationException, or the test fails. A null filename passes
	 * a null URL.
	 */
	private void assertError(String message, Class exceptionClass, String filename) {
		URL url = null;
		if (filename != null) {
			url = utils.getConfigURL(filename);
		}
		try {
			reader.readConfiguration(url, plugins);
			fail("Should have thrown InvalidConfigurationException");
		} catch (InvalidConfigurationException e) {
			// An empty message skips the text comparison. The cause check needs an exact class
			// match, and a subclass of exceptionClass fails it.
			if (message.length() > 0) {
				assertEquals(message, e.getMessage());
			}
			if (exceptionClass != null) {
				assertTrue(e.getCause().getClass() == exceptionClass);
			}
		}
	}
	
}
