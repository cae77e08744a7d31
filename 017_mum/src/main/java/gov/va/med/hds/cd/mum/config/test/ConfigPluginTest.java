/*
 * Checks that ConfigPlugin reads plugin manifests from classpath resources and reports the
 * plugin's identity, files, classes, dependencies, published classes, extensions and manifest
 * errors. Most tests go through the fixed manifests array in order with nextPlugin, so the Nth
 * call in a test always loads manifests[N-1]. setUp resets the cursor to -1 and wraps each test in
 * MockJVM.Init and ShutDown. loadPlugin resolves a name under dataRoot and keeps the parsed plugin
 * in a static map shared by all tests. getManifestError and assertManifestError instead expect the
 * load to fail with InvalidPluginException.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.config.ConfigFileEntry;
import gov.va.med.hds.cd.mum.config.ConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.test.TestUtils;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import junit.framework.TestCase;

/**
 * JUnit test case whose test methods each load manifests and compare the parsed plugin with values
 * fixed in the test data.
 */
public class ConfigPluginTest extends TestCase implements
		IConfigConstants, IBootConstants
{
	/**
	 * Expected startup flags, indexed by position in manifests, so it must have exactly one entry
	 * per manifest (six); true means getStartupClassName is non-null, as in plugins/one and
	 * plugins/two.
	 */
	private boolean[] isStartupValues = new boolean[] { false, false, true,
			true, false, false };
	/**
	 * Expected application flags, indexed like isStartupValues; true means getApplicationClassName
	 * is non-null, as in plugins/one and plugins/three.
	 */
	private boolean[] isApplicationValues = new boolean[] { false, false, true,
			false, true, false };

	/**
	 * Plugin most recently produced by loadPlugin; every assertion helper reads this field, so it
	 * must be set before they run.
	 */
	private IConfigPlugin plugin;
	/**
	 * Classpath prefix added to every manifest name in loadPlugin and in the tests that build
	 * their own URLs.
	 */
	private String dataRoot = "gov/va/med/hds/cd/mum/config/testdata/";
	/**
	 * A file URL to a path that does not exist, used to make the ConfigPlugin constructor fail
	 * while it reads the manifest.
	 */
	private String nonExistantFile = "file:/fjdsklafjkdlsafj783219yfhdsjfh";
	/**
	 * Manifests below here are meant to fail parsing; each is passed to getManifestError or
	 * assertManifestError in testErrorConditions.
	 */
	private String nonExistantFileManifest = "manifests/nonexistantFile.xml";
	private String badRootManifest = "manifests/badRoot.xml";
	private String badRootVersionManifest = "manifests/badRootVersion.xml";
	private String missingPluginIDManifest = "manifests/missingPluginID.xml";
	private String missingRootVersionManifest = "manifests/missingRootVersion.xml";
	private String duplicateDistributionSectionsManifest = "manifests/duplicateDistributionSections.xml";
	private String missingFileNameManifest = "manifests/missingFileName.xml";
	private String badPrerequisiteVersionManifest = "manifests/badPrerequisiteVersion.xml";
	private String badPrerequesiteManifest = "manifests/badPrerequesite.xml";
	private String missingPublishedClassManifest = "manifests/missingPublishedClass.xml";
	private String classNotFoundManifest = "manifests/classNotFound.xml";
	private String duplicatePublishedSectionsManifest = "manifests/duplicatePublishedSections.xml";
	private String duplicatePrerequesiteSectionsManifest = "manifests/duplicatePrerequesiteSections.xml";
	private String badClassWildcardManifest = "manifests/badClassWildcard.xml";
	private String wildcardNotFoundManifest = "manifests/wildcardNotFound.xml";
	private String tooManyPublishedEntries1Manifest = "manifests/tooManyPublishedEntries1.xml";
	private String tooManyPublishedEntries2Manifest = "manifests/tooManyPublishedEntries2.xml";
	private String dupDependencyManifest = "manifests/dupDependency.xml";
	private String selfDependencyManifest = "manifests/selfDependency.xml";
	/**
	 * Manifest that testIgnores expects to produce ignore code 1.
	 */
	private String ignore1 = "manifests/ignoreManifest1.xml";

	/**
	 * Valid manifests in the order nextPlugin visits them; the expected values in each test and
	 * the parallel boolean arrays depend on this order, so inserting or reordering entries shifts
	 * every expectation.
	 */
	private String[] manifests = new String[] {
	// 0
			"manifests/manifest1.xml",
			// 1
			"manifests/manifest2.xml",
			// 2
			"plugins/one/manifest.xml",
			// 3
			"plugins/two/manifest.xml",
			// 4
			"plugins/three/manifest.xml",
			// 5
			"plugins/four/manifest.xml", };
	/**
	 * Plugins five to eight are loaded directly in testErrorConditions; each should be rejected
	 * for having more than one startup class or more than one application class.
	 */
	private String plugin5 = "plugins/five/manifest.xml";
	private String plugin6 = "plugins/six/manifest.xml";
	private String plugin7 = "plugins/seven/manifest.xml";
	private String plugin8 = "plugins/eight/manifest.xml";

	/**
	 * Index of the last manifest loaded by nextPlugin; -1 after setUp, so the first nextPlugin
	 * loads index 0.
	 */
	private int manifestIndex;

	/**
	 * Cache from full resource path to parsed plugin; because it is static it outlives the
	 * per-test instances, so a manifest parsed in one test is reused by later ones, and a manifest
	 * that failed to parse is never stored.
	 */
	private static HashMap map = new HashMap();

	/**
	 * Created in setUp around this test case and used for the message checks on
	 * InvalidPluginException.
	 */
	TestUtils utils;

	/**
	 * Last file entry found by getFileEntry or assertManifestFileAfterLoad; shared between those
	 * helpers and testDistributionFiles.
	 */
	ConfigFileEntry entry;

	/**
	 * The six nextPlugin calls walk manifests 0 to 5, so each expected ID belongs to the manifest
	 * at that position.
	 */
	public void testID() throws InvalidPluginException
	{
		
		nextPlugin();
		assertEquals("gov.va.med.hds.cd.mum.testing.some.plugin", plugin
				.getID());

		nextPlugin();
		assertEquals("fred", plugin.getID());

		nextPlugin();
		assertEquals("test.one", plugin.getID());

		nextPlugin();
		assertEquals("test.two", plugin.getID());

		nextPlugin();
		assertEquals("test.three", plugin.getID());

		nextPlugin();
		assertEquals("test.four", plugin.getID());
	}

	public void testVersion() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals("1.2.3.four", plugin.getVersion().toString());

		nextPlugin();
		assertEquals("12.1.0", plugin.getVersion().toString());

		nextPlugin();
		assertEquals("1.0.0", plugin.getVersion().toString());

		nextPlugin();
		assertEquals("1.1.0", plugin.getVersion().toString());

		nextPlugin();
		assertEquals("2.0.0", plugin.getVersion().toString());

		nextPlugin();
		assertEquals("1.2.0", plugin.getVersion().toString());
	}

	/**
	 * The directory is the plugin ID and version joined by an underscore, e.g. "test.one" and
	 * "1.0.0" give "test.one_1.0.0".
	 */
	public void testDirectory() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals("gov.va.med.hds.cd.mum.testing.some.plugin_1.2.3.four",
				plugin.getDirectory());

		nextPlugin();
		assertEquals("fred_12.1.0", plugin.getDirectory());

		nextPlugin();
		assertEquals("test.one_1.0.0", plugin.getDirectory());

		nextPlugin();
		assertEquals("test.two_1.1.0", plugin.getDirectory());

		nextPlugin();
		assertEquals("test.three_2.0.0", plugin.getDirectory());

		nextPlugin();
		assertEquals("test.four_1.2.0", plugin.getDirectory());
	}

	/**
	 * The source directory is the last folder of the manifest's resource path, e.g.
	 * "plugins/three/manifest.xml" gives "three".
	 */
	public void testSourceDirectory() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals("manifests", plugin.getSourceDirectory());

		nextPlugin();
		assertEquals("manifests", plugin.getSourceDirectory());

		nextPlugin();
		assertEquals("one", plugin.getSourceDirectory());

		nextPlugin();
		assertEquals("two", plugin.getSourceDirectory());

		nextPlugin();
		assertEquals("three", plugin.getSourceDirectory());

		nextPlugin();
		assertEquals("four", plugin.getSourceDirectory());
	}

	public void testModule() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals("one.two.three.MyModule", plugin.getModule());

		nextPlugin();
		assertEquals("fred", plugin.getModule());

		nextPlugin();
		assertEquals("testModule", plugin.getModule());

		nextPlugin();
		assertEquals("testModule", plugin.getModule());

		nextPlugin();
		assertEquals("someOtherModule", plugin.getModule());

		nextPlugin();
		assertEquals("test.four", plugin.getModule());
	}

	/**
	 * Each plugin's file list counts the manifest itself, so plugins/one with one jar reports 2
	 * files; root is the manifest's folder URL, which the jar names are appended to.
	 */
	public void testDistributionFiles() throws InvalidPluginException
	{
		String root = assertManifestFileAfterLoad();
		assertEquals(1, plugin.getFileCount());

		root = assertManifestFileAfterLoad();
		assertEquals(1, plugin.getFileCount());

		root = assertManifestFileAfterLoad();
		assertEquals(2, plugin.getFileCount());
		entry = getFileEntry(root + "one.jar");
		assertEquals(3, entry.getPackages().size());
		assertTrue(entry.getPackages().contains("mumtest.plugin.one"));
		assertTrue(entry.getPackages().contains("mumtest.plugin.one.published"));
		assertTrue(entry.getPackages().contains("mumtest.plugin.one.resources"));

		root = assertManifestFileAfterLoad();
		assertEquals(3, plugin.getFileCount());
		entry = getFileEntry(root + "two7.jar");
		assertEquals(1, entry.getPackages().size());
		assertTrue(entry.getPackages().contains("mumtest.plugin.two"));

		entry = getFileEntry(root + "two8.jar");
		assertEquals(1, entry.getPackages().size());
		assertTrue(entry.getPackages().contains("mumtest.plugin.two.whatever"));

		root = assertManifestFileAfterLoad();
		assertEquals(2, plugin.getFileCount());
		entry = getFileEntry(root + "three.jar");
		assertEquals(2, entry.getPackages().size());
		assertTrue(entry.getPackages().contains("mumtest.plugin.three"));
		// The empty package name matches DefaultPkgCls, the default-package class that testClasses
		// finds in the same plugin.
		assertTrue(entry.getPackages().contains(""));

		root = assertManifestFileAfterLoad();
		assertEquals(1, plugin.getFileCount());
	}

	public void testClasses() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(0, plugin.getClasses().size());

		nextPlugin();
		assertEquals(0, plugin.getClasses().size());

		nextPlugin();
		assertEquals(11, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.published.PublicClassTwo"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestIgnoreStartupClass"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestIgnoreApplicationClass"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestStartupClass"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestClassFour"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestApplicationClass"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.published.PublicInterfaceOne"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestClassTwo"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.published.PublicClassOne"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.one.TestClassThree"));
		assertTrue(plugin.getClasses()
				.contains("mumtest.plugin.one.TestClassOne"));

		nextPlugin();
		assertEquals(2, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.two.TestClassSeven"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.two.whatever.IAppDescendant"));

		nextPlugin();
		assertEquals(7, plugin.getClasses().size());
		assertTrue(plugin.getClasses().contains("DefaultPkgCls"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.three.TestInterfaceTwo"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.three.TestClassSix"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.three.Application"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.three.TestInterfaceOne"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.three.IStartupDescendant"));
		assertTrue(plugin.getClasses().contains(
				"mumtest.plugin.three.TestClassFive"));

		nextPlugin();
		assertEquals(0, plugin.getClasses().size());
	}

	/**
	 * Each expected string is the plugin ID, a space, "v" and the version, in manifest order.
	 */
	public void testPlugins() throws InvalidPluginException
	{
		assertPluginID("gov.va.med.hds.cd.mum.testing.some.plugin v1.2.3.four");
		assertPluginID("fred v12.1.0");
		assertPluginID("test.one v1.0.0");
		assertPluginID("test.two v1.1.0");
		assertPluginID("test.three v2.0.0");
		assertPluginID("test.four v1.2.0");
	}

	/**
	 * Runs nextPlugin until manifestIndex reaches the last slot, so all six manifests are checked
	 * against the parallel boolean arrays.
	 */
	public void testIsStartupOrApplication() throws InvalidPluginException
	{
		while (manifestsAvailable())
		{
			nextPlugin();
			// A startup or application class counts as present when its name is non-null.
			assertEquals("Invalid startup value for "
					+ manifests[manifestIndex], isStartupValues[manifestIndex],
					plugin.getStartupClassName() != null);
			assertEquals("Invalid application value for "
					+ manifests[manifestIndex],
					isApplicationValues[manifestIndex], plugin
							.getApplicationClassName() != null);
		}
	}

	/**
	 * Class dependencies include the plugin's own classes plus names from other plugins and from
	 * the framework; for plugins/one the 11 own classes plus IApplication and IIgnoreApplication
	 * give 13.
	 */
	public void testDependentClasses() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(0, plugin.getClassDependencies().size());

		nextPlugin();
		assertEquals(0, plugin.getClassDependencies().size());

		nextPlugin();
		assertEquals(13, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestStartupClass"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestApplicationClass"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestClassOne"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestClassTwo"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestClassThree"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestClassFour"));

		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestIgnoreStartupClass"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestIgnoreApplicationClass"));

		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.published.PublicClassTwo"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.published.PublicClassOne"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.published.PublicInterfaceOne"));
		
		// The name is taken from the Class rather than typed out.
		assertTrue(plugin.getClassDependencies().contains(
				gov.va.med.hds.cd.mum.IApplication.class.getName()));
		assertTrue(plugin.getClassDependencies().contains(
				gov.va.med.hds.cd.mum.utils.IIgnoreApplication.class.getName()));

		// For plugins/two, its 2 classes plus IApplication give 3.
		nextPlugin();
		assertEquals(3, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.two.TestClassSeven"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.two.whatever.IAppDescendant"));
		// gov.va.med.hds.cd.mum.IApplication
		assertTrue(plugin.getClassDependencies().contains(
				"gov.va.med.hds.cd.mum.IApplication"));

		// The eight asserted names fill the set of 8, so DefaultPkgCls, though in plugins/three's
		// classes, is not among its class dependencies, while plugin one's TestClassOne is.
		nextPlugin();
		assertEquals(8, plugin.getClassDependencies().size());
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.three.TestInterfaceOne"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.three.TestInterfaceTwo"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.three.Application"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.three.IStartupDescendant"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.three.TestClassFive"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.three.TestClassSix"));
		assertTrue(plugin.getClassDependencies().contains(
				"mumtest.plugin.one.TestClassOne"));
		// gov.va.med.hds.cd.mum.IApplication
		assertTrue(plugin.getClassDependencies().contains(
				"gov.va.med.hds.cd.mum.IApplication"));

		nextPlugin();
		assertEquals(0, plugin.getClassDependencies().size());
	}

	/**
	 * getPluginDependencies is a map, so matches are checked on its values; each expected value is
	 * built with PluginDependency.getDependency from a PluginID, null and a boolean.
	 */
	public void testDependentPlugins() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(2, plugin.getPluginDependencies().size());
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("one.two.three.plugin",
										"0.1.0"), null, false)));

		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("some.other.module",
										"2.3.4"), null, true)));
		// The same plugin and version with the opposite boolean must not match, so the boolean
		// takes part in dependency equality.
		assertFalse(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("some.other.module",
										"2.3.4"), null, false)));

		nextPlugin();
		assertEquals(0, plugin.getPluginDependencies().size());

		nextPlugin();
		assertEquals(2, plugin.getPluginDependencies().size());
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("test.two",
										"1.2.3"), null, false)));
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("some.other.module",
										"0.1.0"), null, false)));

		nextPlugin();
		assertEquals(1, plugin.getPluginDependencies().size());
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("test.three",
										"0.0.0"), null, false)));

		nextPlugin();
		assertEquals(0, plugin.getPluginDependencies().size());

		nextPlugin();
		assertEquals(3, plugin.getPluginDependencies().size());
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("test.one",
										"0.1.0"), null, false)));
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("test.two",
										"0.2.0"), null, false)));
		assertTrue(plugin.getPluginDependencies().containsValue(
				PluginDependency.getDependency(
								PluginID.getPluginID("test.three",
										"0.3.0"), null, false)));
	}

	/**
	 * getPublished lists explicit class names only; a plugin can publish everything through
	 * publishAllClasses while its list stays empty, as plugins/three does.
	 */
	public void testPublishedClasses() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(0, plugin.getPublished().size());
		assertFalse(plugin.publishAllClasses());

		nextPlugin();
		assertEquals(0, plugin.getPublished().size());
		assertFalse(plugin.publishAllClasses());

		nextPlugin();
		assertEquals(4, plugin.getPublished().size());
		assertPublished("mumtest.plugin.one.TestClassThree");
		assertPublished("mumtest.plugin.one.TestApplicationClass");
		assertPublished("mumtest.plugin.one.published.PublicClassOne");
		assertPublished("mumtest.plugin.one.published.PublicClassTwo");
		assertFalse(plugin.publishAllClasses());

		nextPlugin();
		assertEquals(1, plugin.getPublished().size());
		assertPublished("mumtest.plugin.two.TestClassSeven");
		assertFalse(plugin.publishAllClasses());

		nextPlugin();
		assertEquals(0, plugin.getPublished().size());
		assertTrue(plugin.publishAllClasses());
		
		nextPlugin();
		assertEquals(0, plugin.getPublished().size());
		assertFalse(plugin.publishAllClasses());
	}

	/**
	 * Parses each bad manifest and checks either the error message or the exception type of the
	 * cause.
	 */
	public void testErrorConditions()
	{
		try
		{
			// A null URL must fail with NullPointerException, not InvalidPluginException.
			plugin = new ConfigPlugin(null, (URL) null);
			fail("Should have thrown an NullPointerException");
		}
		catch (NullPointerException e)
		{
			// expected
		}
		catch (InvalidPluginException e)
		{
			fail(e.getMessage());
		}

		try
		{
			// An unreadable URL must surface as InvalidPluginException whose cause is
			// FileNotFoundException.
			plugin = new ConfigPlugin(null, new URL(nonExistantFile));
			fail("Should have thrown an InvalidPluginException");
		}
		catch (IllegalArgumentException e)
		{
			fail(e.getMessage());
		}
		catch (MalformedURLException e)
		{
			fail(e.getMessage());
		}
		catch (InvalidPluginException e)
		{
			// expected
			assertEquals(FileNotFoundException.class, e.getCause().getClass());
		}
		assertTrue(getManifestError(nonExistantFileManifest).getCause() instanceof FileNotFoundException);

		assertManifestError("Invalid manifest file",
				badRootManifest);

		assertManifestError(
				"No plugin ID specified",
				missingPluginIDManifest);

		assertTrue(getManifestError(badRootVersionManifest).getCause() instanceof VersionFormatException);

		assertTrue(getManifestError(missingRootVersionManifest).getCause() instanceof VersionFormatException);

		assertManifestError(
				"More than one distribution section found in manifest",
				duplicateDistributionSectionsManifest);

		assertManifestError(
				"Invalid filename entry in the distribution section of the manifest",
				missingFileNameManifest);

		assertManifestError(
				"More than one prerequisites section found in manifest",
				duplicatePrerequesiteSectionsManifest);

		assertManifestError(
				"Invalid requires entry in the prerequisites section of the manifest",
				badPrerequesiteManifest);

		// The same message as badPrerequesiteManifest, but here the cause must also be a
		// VersionFormatException, which tells a bad version apart from a malformed entry.
		Exception e = getManifestError(badPrerequisiteVersionManifest);
		utils.assertManifestError(e, "Invalid requires entry in the prerequisites section of the manifest");
		assertTrue(e.getCause() instanceof VersionFormatException);

		assertManifestError(
				"More than one published section found in manifest",
				duplicatePublishedSectionsManifest);

		assertManifestError(
				"Invalid publish entry in the published section of the manifest",
				missingPublishedClassManifest);

		e = getManifestError(classNotFoundManifest);
		assertTrue(e.getCause() instanceof ClassNotFoundException);
		utils.assertManifestError(e, 
				"a.b.c.SomeClass published class not found");

		assertManifestError(
				"* only allowed at the end of a published class",
				badClassWildcardManifest);

		assertManifestError(
				"No published classes found under non.existant.files.*",
				wildcardNotFoundManifest);

		assertManifestError(
				"No other publish entries allowed with \"*\" published entry",
				tooManyPublishedEntries1Manifest);

		assertManifestError(
				"No other publish entries allowed with \"*\" published entry",
				tooManyPublishedEntries2Manifest);

		assertManifestError(
				"Plugin specifies more than one dependency on the plugin ",
				dupDependencyManifest);

		assertManifestError(
				"Plugin specifies a dependency on itself",
				selfDependencyManifest);

		// Plugins five to eight are loaded with loadPlugin rather than getManifestError because
		// their expected messages come from IMUMConstants.
		try
		{
			loadPlugin(plugin5);
			fail("Should have thrown an InvalidPluginException");
		}
		catch (InvalidPluginException ex)
		{
			utils.assertManifestError(ex,
					IMUMConstants.MULTIPLE_STARTUP_CLASSES);
		}

		try
		{
			loadPlugin(plugin6);
			fail("Should have thrown an InvalidPluginException");
		}
		catch (InvalidPluginException ex)
		{
			utils.assertManifestError(ex,
					IMUMConstants.MULTIPLE_APPLICATION_CLASSES);
		}

		try
		{
			loadPlugin(plugin7);
			fail("Should have thrown an InvalidPluginException");
		}
		catch (InvalidPluginException ex)
		{
			utils.assertManifestError(ex,
					IMUMConstants.MULTIPLE_APPLICATION_CLASSES);
		}

		try
		{
			loadPlugin(plugin8);
			fail("Should have thrown an InvalidPluginException");
		}
		catch (InvalidPluginException ex)
		{
			utils.assertManifestError(ex,
					IMUMConstants.MULTIPLE_STARTUP_CLASSES);
		}
	}

	/**
	 * None of the six regular manifests sets an ignore code, so all report 0.
	 */
	public void testIgnores() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(0, plugin.getIgnoreCode());

		nextPlugin();
		assertEquals(0, plugin.getIgnoreCode());

		nextPlugin();
		assertEquals(0, plugin.getIgnoreCode());

		nextPlugin();
		assertEquals(0, plugin.getIgnoreCode());

		nextPlugin();
		assertEquals(0, plugin.getIgnoreCode());

		nextPlugin();
		assertEquals(0, plugin.getIgnoreCode());

		loadPlugin(ignore1);
		assertEquals(1, plugin.getIgnoreCode());
	}

	/**
	 * The manifest under plugins/startup must be rejected because its boot.jar refers to classes
	 * outside the boot package; the check looks at both parts of the message around the dependent
	 * class name.
	 */
	public void testBadStartup()
	{
		URL url = getClass().getClassLoader().getResource(
				dataRoot + "plugins/startup/manifest.xml");
		assertNotNull(url);

		try
		{
			new ConfigPlugin(null, url);
			fail("Should have thrown InvalidPluginException");
		}
		catch (InvalidPluginException e)
		{
			assertTrue(e.getMessage().indexOf(
					"boot.jar has a dependency on ") >= 0);
			assertTrue(e
					.getMessage()
					.indexOf(
							".  boot.jar can not have dependencies on classes outside the gov.va.med.hds.cd.mum.boot. package") >= 0);
		}
	}

	/**
	 * Builds ConfigPlugin directly into a local variable of the concrete type, which hides the
	 * plugin field; these manifests are never placed in the cache.
	 */
	public void testExtensionsAndExtensionPoints()
			throws InvalidPluginException
	{
		URL url = getClass().getClassLoader().getResource(
				dataRoot + "manifests/extensionPoint1.xml");
		assertNotNull(url);
		ConfigPlugin plugin = new ConfigPlugin(null, url);

		assertNotNull(plugin.getExtensionPoints());
		assertEquals(2, plugin.getExtensionPoints().size());
		assertTrue(plugin.getExtensionPoints().contains("a.b.c.ep1.aaa"));
		assertTrue(plugin.getExtensionPoints().contains("a.b.c.ep1.bbb"));

		assertNotNull(plugin.getExtensions());
		assertEquals(0, plugin.getExtensions().size());

		url = getClass().getClassLoader().getResource(
				dataRoot + "manifests/extensionPoint2.xml");
		assertNotNull(url);
		plugin = new ConfigPlugin(null, url);

		assertNotNull(plugin.getExtensionPoints());
		assertEquals(3, plugin.getExtensionPoints().size());
		assertTrue(plugin.getExtensionPoints().contains("d.e.f.ep2.ccc"));
		assertTrue(plugin.getExtensionPoints().contains("d.e.f.ep2.ddd"));
		assertTrue(plugin.getExtensionPoints().contains("d.e.f.ep2.eee"));

		assertNotNull(plugin.getExtensions());
		assertEquals(3, plugin.getExtensions().size());
		assertTrue(plugin.getExtensions().contains("a.b.c.ep1.aaa"));
		assertTrue(plugin.getExtensions().contains("d.e.f.ep2.ddd"));
		assertTrue(plugin.getExtensions().contains("a.b.c.ep1.eee"));

		url = getClass().getClassLoader().getResource(
				dataRoot + "manifests/extensionPoint3.xml");
		assertNotNull(url);
		plugin = new ConfigPlugin(null, url);

		// A manifest may declare extensions without extension points; here the list of points is
		// empty but not null.
		assertEquals(0, plugin.getExtensionPoints().size());

		assertEquals(4, plugin.getExtensions().size());
		assertTrue(plugin.getExtensions().contains("a.b.c.ep1.aaa"));
		assertTrue(plugin.getExtensions().contains("d.e.f.ep2.ddd"));
		assertTrue(plugin.getExtensions().contains("a.b.c.ep1.eee"));
		assertTrue(plugin.getExtensions().contains("r.s.t.uvw.xyz"));
	}

	/**
	 * Only the first five manifests are checked; plugins/two has no name and returns null.
	 */
	public void testPluginNames() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals("Test Plugin", plugin.getName());

		nextPlugin();
		assertEquals("Empty Plugin", plugin.getName());

		nextPlugin();
		assertEquals("Plugin ONE", plugin.getName());

		nextPlugin();
		assertNull(plugin.getName());

		nextPlugin();
		assertEquals("Test Plugin", plugin.getName());

	}

	/**
	 * Declared class dependencies are read separately from the computed ones; manifest1 declares
	 * "do.not.care", which the computed dependency list checked in testDependentClasses for that
	 * manifest does not include.
	 */
	public void testDeclaredClasses() throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(1, plugin.getDeclaredClassDependencies().size());
		assertTrue(plugin.getDeclaredClassDependencies().contains("do.not.care"));

		nextPlugin();
		assertEquals(0, plugin.getDeclaredClassDependencies().size());
	}

	public ConfigPluginTest(String arg0)
	{
		super(arg0);
	}

	/**
	 * Runs before every test; resetting manifestIndex lets each test start again at manifest 0,
	 * and MockJVM.Init must come before any plugin is built.
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		manifestIndex = -1;

		MockJVM.Init();

		utils = new TestUtils(this);
	}

	/**
	 * MockJVM.ShutDown runs after super.tearDown so every test leaves the mock environment shut
	 * down.
	 */
	protected void tearDown() throws Exception
	{
		super.tearDown();

		MockJVM.ShutDown();
	}

	/**
	 * Moves the cursor forward before loading; calling it more than manifests.length times since
	 * setUp throws ArrayIndexOutOfBoundsException.
	 */
	private URL nextPlugin() throws InvalidPluginException
	{
		manifestIndex++;
		URL result = loadPlugin(manifests[manifestIndex]);
		return result;
	}

	/**
	 * True while another manifest remains: from -1 through 4 it returns true, and at 5 it returns
	 * false.
	 */
	private boolean manifestsAvailable()
	{
		return manifestIndex < manifests.length - 1;
	}

	/**
	 * Returns the resource URL even when the plugin comes from the cache, so callers such as
	 * assertManifestFileAfterLoad can build file URLs from it.
	 */
	private URL loadPlugin(String manifestName) throws InvalidPluginException
	{
		String resource = dataRoot + manifestName;
		URL url = getClass().getClassLoader().getResource(resource);

		// plugins are cached by resource, so each manifest is loaded only once
		plugin = (IConfigPlugin) map.get(resource);

		if (plugin == null)
		{
			plugin = new ConfigPlugin(null, url);
			map.put(resource, plugin);
		}

		return url;
	}

	/**
	 * Loads the next manifest and checks that its own file entry has null packages, then returns
	 * the folder URL with its trailing slash. For example ".../plugins/one/manifest.xml" gives
	 * ".../plugins/one/", which testDistributionFiles joins with "one.jar".
	 */
	private String assertManifestFileAfterLoad()
			throws InvalidPluginException
	{
		URL url = nextPlugin();
		String root = url.toString();
		int idx = root.lastIndexOf("/");
		root = root.substring(0, idx + 1);
		entry = getFileEntry(root + getManifestFile());
		assertNull(entry.getPackages());
		return root;
	}

	/**
	 * Returns the part of the current manifest name after its last slash, e.g.
	 * "plugins/two/manifest.xml" gives "manifest.xml" and "manifests/manifest2.xml" gives
	 * "manifest2.xml".
	 */
	private String getManifestFile()
	{
		String result = manifests[manifestIndex];
		int idx = result.lastIndexOf("/");
		return result.substring(idx + 1, result.length());
	}

	/**
	 * Linear search comparing each file URL string exactly with the given one; the comparison is
	 * case-sensitive and a trailing slash counts.
	 */
	private ConfigFileEntry getFileEntry(String url)
	{
		ConfigFileEntry entry;
		for (int i = 0; i < plugin.getFileCount(); i++)
		{
			entry = plugin.getFile(i);
			if (entry.getURL().toString().equals(url))
				return entry;
		}
		// On a miss it prints every URL the plugin has, to show why the lookup failed, before
		// failing the test.
		for (int i = 0; i < plugin.getFileCount(); i++)
			System.out.println(plugin.getFile(i).getURL().toString());
		fail("Should have had file " + url);
		// Never reached, because fail throws; present only to satisfy the return type.
		return null;
	}
	
	/**
	 * Expects the load to throw InvalidPluginException and returns it; if the load succeeds, fail
	 * throws an AssertionFailedError, which this catch does not handle, so the test fails here.
	 */
	private InvalidPluginException getManifestError(String manifestFile)
	{
		InvalidPluginException result = null;
				
		try
		{
			loadPlugin(manifestFile);
			fail("Should have thrown an InvalidPluginException");
		}
		catch (InvalidPluginException e)
		{
			result = e;
		}
		
		return result;		
	}

	/**
	 * Loads the manifest, expects it to be rejected, and has TestUtils check the exception against
	 * the expected message.
	 */
	private void assertManifestError(String message, String manifest)
	{
		utils.assertManifestError(getManifestError(manifest), message);
	}
	
	/**
	 * Loads the next manifest and compares the plugin ID's string form, ID then " v" then version,
	 * with the expected text.
	 */
	public void assertPluginID(String id)
			throws InvalidPluginException
	{
		nextPlugin();
		assertEquals(id, plugin.getPluginID().toString());
	}

	/**
	 * Fails with the class name in the message when the current plugin's published list lacks it.
	 */
	private void assertPublished(String name)
	{
		assertTrue(
				"should have had published class " + name, plugin
						.getPublished().contains(name));
	}

}
