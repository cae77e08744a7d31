/*
 * Checks the plugin specifications that PluginClassFactory.newPluginSpec builds from plugin nodes
 * of an XML configuration tree. Each test loads config1.xml or badConfig.xml through TestUtils
 * into the shared xml, xmlRoot and pluginIndex fields. It then either steps through plugin nodes
 * with nextPlugin or picks a child by position with getPlugin, and checks the spec left in the
 * plugin field. The good configuration is walked in document order, so every expectation depends
 * on the order of its three plugin nodes. Error cases expect InvalidConfigurationException with an
 * exact message and, for some, an exact cause class.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidConfigurationException;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.loader.test.TestLinkedPluginLoader;
import gov.va.med.hds.cd.mum.loader.test.TestSharedClassLoader;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import junit.framework.TestCase;

public class PluginSpecTest
extends TestCase implements IUpdateConstants, IPluginConstants, IBootConstants,
                            IMUMConstants
{
  // Methods to test
  public void testName() 
  throws IOException, ParserConfigurationException, FactoryConfigurationError,
         TreeDataException, InvalidConfigurationException
  {
    loadGoodConfig();
    // The first nextPlugin call yields the first plugin node, because loadConfig reset pluginIndex
    // to -1.
    nextPlugin();
    // one.two.three.four.five
    assertEquals("One Two Three Four Five", plugin.getName());
    nextPlugin();
    // one.two.three.four.five.six
    assertNull(plugin.getName());
    nextPlugin();
    // this.is.a.test
    assertEquals("Testing", plugin.getName());
    nextPlugin();
    // A fourth step finding no plugin node sets plugin to null, which pins the good configuration
    // to exactly three plugin nodes.
    assertNull(plugin);
  }
  
  public void testDirectory() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    // one.two.three.four.five
    assertEquals("one.two.three.four.five_1.0.0", plugin.getDirectory());
    nextPlugin();
    // one.two.three.four.five.six
    assertEquals("one.two.three.four.five.six_0.0.0.whatever", 
                 plugin.getDirectory());
    nextPlugin();
    // this.is.a.test
    assertEquals("this.is.a.test_1.2.3.4", plugin.getDirectory());
    nextPlugin();
    assertNull(plugin);
  }
  
  public void testSourceDirectory() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    // one.two.three.four.five
    assertEquals("testing", plugin.getSourceDirectory());
    nextPlugin();
    // one.two.three.four.five.six
    assertEquals("one.two.three.four.five.six_0.0.0.whatever", 
                 plugin.getSourceDirectory());
    nextPlugin();
    // this.is.a.test
    assertEquals("This Is A Test", plugin.getSourceDirectory());
  }
  
  public void testID() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    assertEquals("one.two.three.four.five", plugin.getID());
    nextPlugin();
    assertEquals("one.two.three.four.five.six", plugin.getID());
    nextPlugin();
    assertEquals("this.is.a.test", plugin.getID());
  }
  
  public void testVersion() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    // Versions are compared through toString, so the qualifier must survive parsing unchanged.
    assertEquals("1.0.0", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("0.0.0.whatever", plugin.getVersion().toString());
    nextPlugin();
    assertEquals("1.2.3.4", plugin.getVersion().toString());
  }
  
  public void testModule() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    assertEquals("one.two.three", plugin.getModule());
    nextPlugin();
    assertEquals("some.other.module", plugin.getModule());
    nextPlugin();
    assertEquals("this.is.a.test", plugin.getModule());
  }
  
  public void testApplicationClass() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    assertNull(plugin.getApplicationClassName());
    nextPlugin();
    assertNull(plugin.getApplicationClassName());
    nextPlugin();
    assertEquals("some.pacakge.Application", plugin.getApplicationClassName());
  }
  
  public void testPublishAllClasses() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    assertFalse(plugin.publishAllClasses());
    nextPlugin();
    // Only the second plugin publishes all classes; testPublished expects its explicit published
    // set to be empty.
    assertTrue(plugin.publishAllClasses());
    nextPlugin();
    assertFalse(plugin.publishAllClasses());
  }
  
  public void testPublished() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    // The published classes are held as a collection of fully qualified class names, checked here
    // by size and membership.
    assertEquals(2, plugin.getPublished().size());
    assertTrue(plugin.getPublished().contains("this.is.a.test.SomeClass"));
    assertTrue(plugin.getPublished().contains("this.is.a.test.SomeOtherClass"));
    nextPlugin();
    assertEquals(0, plugin.getPublished().size());
    nextPlugin();
    assertEquals(0, plugin.getPublished().size());
  }
  
  public void testFileEntries() 
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    assertEquals(2, plugin.getFileCount());
    // A null package list means assertFile requires the entry's getPackages to return null, not an
    // empty collection.
    assertFile(1232101, "manifest.xml", null);
    assertFile(1232102, "one.jar", new String[] 
                                   { "pkg.one.two.three", "pkg.one.two.three.four",
                                     "pkg.one.two.four", "pkg.whatever" });
    nextPlugin();
    assertEquals(4, plugin.getFileCount());
    assertFile(1232103, "manifest.xml", null);
    assertFile(1232104, "one.jar", new String[] 
                                   { "pkg.one.two.three", "pkg.this.is.a.test" });
    assertFile(1232105, "two.jar", null);
    // The empty string is expected as one of the two packages, so an empty package name counts as
    // a distinct entry.
    assertFile(1232106, "three.jar", new String[] 
                                     { "testing.default.package", "" });
    nextPlugin();
    assertEquals(1, plugin.getFileCount());
    assertFile(1232107, "manifest.xml", null);
  }
  
  public void testRequiredPlugins()
  throws IOException, ParserConfigurationException, FactoryConfigurationError,
         TreeDataException, InvalidConfigurationException
  {
    loadGoodConfig();
    nextPlugin();
    // one.two.three.four.five
    assertEquals(2, plugin.requiredPlugins().size());
    // Required plugins are keyed by "name_version", the same form as a plugin directory.
    assertTrue(plugin.requiredPlugins().containsKey("some.other.plugin_7.34.16.whatever"));
    assertTrue(plugin.requiredPlugins().containsKey("third.party.plugin_1.0.0"));
    nextPlugin();
    // one.two.three.four.five.six
    assertEquals(0, plugin.requiredPlugins().size());
    nextPlugin();
    // this.is.a.test
    assertEquals(5, plugin.requiredPlugins().size());
    assertTrue(plugin.requiredPlugins().containsKey("ug1_1.0.0"));
    assertTrue(plugin.requiredPlugins().containsKey("ug2_2.0.0"));
    assertTrue(plugin.requiredPlugins().containsKey("ug3_3.0.0"));
    assertTrue(plugin.requiredPlugins().containsKey("ug4_4.0.0"));
    assertTrue(plugin.requiredPlugins().containsKey("ug5_5.0.0"));
  }
  
  public void testGetFilesAndURLs()
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    // Files resolve under root, then "plugins", then the plugin directory, then the file name:
    // "/dir/subdir" gives "/dir/subdir/plugins/one.two.three.four.five_1.0.0/manifest.xml".
    File root = new File("/dir/subdir");
    loadGoodConfig();
    nextPlugin();
    File[] files = plugin.getFiles(root);
    // getURLs must return the same files in the same order as getFiles, since they are compared
    // pairwise.
    assertFilesMatchURLs(files, plugin.getURLs(root));
    assertEquals(2, files.length);
    assertHasFile(files, "/dir/subdir/plugins/one.two.three.four.five_1.0.0/manifest.xml");
    assertHasFile(files, "/dir/subdir/plugins/one.two.three.four.five_1.0.0/one.jar");
    // one.two.three.four.five.six
    nextPlugin();
    files = plugin.getFiles(root);
    assertFilesMatchURLs(files, plugin.getURLs(root));
    assertEquals(4, files.length);
    assertHasFile(files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/manifest.xml");
    assertHasFile(files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/one.jar");
    assertHasFile(files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/two.jar");
    assertHasFile(files, "/dir/subdir/plugins/one.two.three.four.five.six_0.0.0.whatever/three.jar");
    // this.is.a.test
    nextPlugin();
    files = plugin.getFiles(root);
    assertFilesMatchURLs(files, plugin.getURLs(root));
    assertEquals(1, files.length);
    assertHasFile(files, "/dir/subdir/plugins/this.is.a.test_1.2.3.4/manifest.xml");
  }
  
  public void testSetClassLoader()
  throws InvalidConfigurationException, TreeDataException, IOException, 
         ParserConfigurationException, FactoryConfigurationError
  {
    loadGoodConfig();
    nextPlugin();
    try
    {
      // The system class loader is rejected with IllegalArgumentException and this exact message.
      plugin.setClassLoader(ClassLoader.getSystemClassLoader());
      fail("Should have thrown IllegalArgumentException");
    }
    catch (IllegalArgumentException e)
    {
      assertEquals("Plugin Class Loader must be a descendant of the java.lang.ClassLoader Class", 
                   e.getMessage());
    }
    // Both test loaders are accepted; the test passes as long as neither call throws.
    plugin.setClassLoader(new TestLinkedPluginLoader(null));
    plugin.setClassLoader(new TestSharedClassLoader(null));
  }
  
  public void testLoadManifests()
  throws InvalidConfigurationException, InvalidPluginException, IOException,
  ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    loadGoodConfig();
    nextPlugin();
    // Before any manifest is loaded, both the plugin ID and the manifest tree are null.
    assertNull(plugin.getPluginID());
    assertNull(plugin.getManifestXML());
    plugin.loadManifest(utils.getManifestURL("manifest1.xml"));
    ITreeData xml = plugin.getManifestXML();
    assertNotNull(xml);
    assertEquals(plugin.getID(), 
                 xml.getAttribute(xml.getRootID(), "id"));
    // After loading, getPluginID prints as "<id> v<version>", here "one.two.three.four.five
    // v1.0.0".
    assertEquals("one.two.three.four.five v1.0.0", 
                 plugin.getPluginID().toString());
    assertEquals("one", 
                 xml.getAttribute(xml.getRootID(), "testing"));
    try
    {
      // A manifest without a plugin root must fail with InvalidPluginException, while later loads
      // still succeed.
      plugin.loadManifest(utils.getManifestURL("NoPlugin.xml"));
      fail("Should have thrown InvalidPluginException");
    }
    catch (InvalidPluginException e)
    {
      utils.assertManifestError(e, "Invalid manifest file");
    }
    plugin.loadManifest(utils.getManifestURL("manifest2.xml"));
    xml = plugin.getManifestXML();
    // Each successful load replaces the manifest tree, so the "testing" attribute goes from one to
    // two to three.
    assertEquals("two", xml.getAttribute(xml.getRootID(), "testing"));
    plugin.loadManifest(utils.getManifestURL("manifest3.xml"));
    xml = plugin.getManifestXML();
    assertEquals("three", xml.getAttribute(xml.getRootID(), "testing"));
  }
  
  public void testErrorConditions()
  throws IOException, ParserConfigurationException, 
         FactoryConfigurationError, TreeDataException
  {
    try
    {
      // A null node is rejected before the index is used, so -1 raises no other error.
      plugin = PluginClassFactory.newPluginSpec(null, -1);
      fail("Should have thrown an InvalidConfigurationException");
    }
    catch (InvalidConfigurationException e)
    {
      assertEquals("Plugin node was null", e.getMessage());
    }
    loadBadConfig();
    // missing directory
    assertError("Plugin directory information not found in configuration", noDirectory);
    // missing _ and version
    assertError("Plugin directory is not in the format \"name_version\"", missingDirectory);
    assertError("Plugin directory is not in the format \"name_version\"", missingVersion);
    // bad version information
    assertError("Plugin directory is not in the format \"name_version\"", badVersion1);
    // The cause class is loaded by name once and cached in a static field shared by all test
    // instances.
    Class verEx = versionFormatExceptionClass == null
                  ? (versionFormatExceptionClass = 
                       classForName("gov.va.med.hds.cd.mum.VersionFormatException"))
                  : versionFormatExceptionClass;
    // Version errors must carry a cause of exactly VersionFormatException; a subclass would fail
    // the == check in assertError.
    assertError("Plugin directory version is invalid", verEx, badVersion2);
    assertError("Plugin directory version is invalid", verEx, badVersion3);
    assertError("Plugin directory version is invalid", verEx, badVersion4);
    // module and application entries
    assertError("Plugin module entry can not be blank", badModule);
    assertError("No more than one application entry is allowed", badApp1);
    assertError("application entry has a blank or missing class value", emptyAppClass);
    assertError("application entry has a blank or missing class value", missingAppClass);
    // "*" and other publish configurations
    assertError("No other publish entries allowed with \"*\" published entry", 
                badPublish1);
    assertError("No configuration wild card publish classes allowed other than \"*\" published entry", 
                badPublish2);
    assertError("No configuration wild card publish classes allowed other than \"*\" published entry", 
                badPublish3);
    assertError("No configuration wild card publish classes allowed other than \"*\" published entry", 
                badPublish4);
    assertError("The same class is entered twice in the configuration", badPublish5);
    assertError("publish entry has a blank or missing class value", badPublish6);
    assertError("publish entry has a blank or missing class value", badPublish7);
    // File entries
    assertError("No manifest.xml file found in plugin", noFiles);
    assertError("No manifest.xml file found in plugin", noManifest);
    assertError("File entry does not have a valid file name or crc", noFileCRC);
    assertError("File entry does not have a valid file name or crc", emptyFileCRC);
    assertError("File entry does not have a valid file name or crc", noFilename);
    assertError("File entry does not have a valid file name or crc", emptyFilename);
    // Malformed CRC values must be wrapped with a NumberFormatException cause.
    Class numEx = numberFormatExceptionClass == null
                  ? (numberFormatExceptionClass = 
                       classForName("java.lang.NumberFormatException"))
                  : numberFormatExceptionClass;
    assertError("File entry does not have a valid file name or crc",
                  numEx, badCRC1);
    assertError("File entry does not have a valid file name or crc",
                  numEx, badCRC2);
    assertError("File entry does not have a valid file name or crc",
                  numEx, badCRC3);
  }
  
  // Error indexes
  private int noDirectory = 0,
              missingDirectory = 1,
              missingVersion = 2,
              badVersion1 = 3,
              badVersion2 = 4,
              badVersion3 = 5,
              badVersion4 = 6,
              badModule = 7,
              badApp1 = 8,
              badPublish1 = 9,
              badPublish2 = 10,
              badPublish3 = 11,
              badPublish4 = 12,
              badPublish5 = 13,
              badPublish6 = 14,
              badPublish7 = 15,
              emptyAppClass = 16,
              missingAppClass = 17,
              noFiles = 18,
              noManifest = 19,
              noFileCRC = 20,
              emptyFileCRC = 21,
              noFilename = 22,
              emptyFilename = 23,
              badCRC1 = 24,
              badCRC2 = 25,
              badCRC3 = 26;
  
  /**
   * Constructor for PluginSpecTest.
   * 
   * @param name test name
   */
  public PluginSpecTest(String name)
  {
    super(name);
  }

  protected void setUp() 
  throws Exception
  {
    super.setUp();
    // TestUtils is bound to this test case and recreated before each test; loadConfig depends on
    // it being set.
    utils = new TestUtils(this);
  }

  protected void tearDown() 
  throws Exception
  {
    super.tearDown();
  }
  
  private void loadBadConfig() 
  throws IOException, ParserConfigurationException, 
         FactoryConfigurationError, TreeDataException
  {
    loadConfig("badConfig.xml");
  }
  
  private void loadGoodConfig() 
  throws IOException, ParserConfigurationException, 
         FactoryConfigurationError, TreeDataException
  {
    loadConfig("config1.xml"); 
  }
  
  private void loadConfig(String configFileName)
  throws IOException, ParserConfigurationException, 
         FactoryConfigurationError, TreeDataException
  {
    xml = utils.getConfigDocument(configFileName);
    xmlRoot = xml.getRootID();
    // -1 makes the next nextPlugin call search from the start of the root's children.
    pluginIndex = -1;    
  }
  
  private void nextPlugin() 
  throws InvalidConfigurationException
  {
    // The previous index is passed back in so each call moves to the next plugin node; a negative
    // result means none is left.
    pluginIndex = xml.findChildID(xmlRoot, "plugin", pluginIndex);
    if (pluginIndex >= 0)
      plugin = PluginClassFactory.newPluginSpec(xml, pluginIndex);
    else
      plugin = null;    
  }
  
  private void getPlugin(int index) 
  throws InvalidConfigurationException
  {
    // Selects by raw child position, not only plugin nodes; an index at or past the child count
    // leaves plugin null without throwing.
    if (index < xml.getChildCount(xmlRoot))
      plugin = PluginClassFactory.newPluginSpec(xml, 
                  xml.getChildID(xmlRoot, index));
    else
      plugin = null;    
  }
  
  private void assertError(int index)
  {
    assertError("", null, index);
  }

  private void assertError(String message, int index)
  {
    assertError(message, null, index);
  }
  
  /**
   * An empty message skips the message check and a null class skips the cause check. If no
   * exception is thrown, fail raises an assertion error that the catch below does not intercept,
   * so the test fails.
   */
  private void assertError(String message, Class exceptionClass, int index)
  {
    try
    {
      getPlugin(index);
      fail("Should have thrown an InvalidConfigurationException");
    }
    catch (InvalidConfigurationException e)
    {
      if (message.length() > 0)
        assertEquals(message, e.getMessage());
      if (exceptionClass != null)
        assertTrue(e.getCause().getClass() == exceptionClass);
    };
  }
  
  private IPluginSpec plugin;
  private ITreeData xml;
  private int xmlRoot,
              pluginIndex;
  private TestUtils utils;
              
  public void assertFile(long crc, String fileName, String[] pkgs)
  {
    assertFile(plugin, crc, fileName, pkgs);
  }
  
  /**
   * Finds the entry matching both CRC and file name. With pkgs, it checks that the package count
   * is equal and that each listed name is present. It fails when no entry matches.
   */
  public static void assertFile(IPluginSpec plugin, long crc, 
                                String fileName, String[] pkgs)
  {
    for (int i = 0; i < plugin.getFileCount(); i++)
    {
      if ((plugin.getFile(i).getCRC() == crc) &&
          (plugin.getFile(i).getFileName().equals(fileName)))
      {
        if (pkgs == null)
          assertNull(plugin.getFile(i).getPackages());
        else
        {
          assertNotNull(plugin.getFile(i).getPackages());
          assertEquals(pkgs.length, plugin.getFile(i).getPackages().size());
          for (int j = 0; j < pkgs.length; j++)
            assertTrue("Should have had package " + pkgs[j], 
                       plugin.getFile(i).getPackages().contains(pkgs[j]));
        }
        return;
      }
    }
    fail("Should have had file " + fileName + " with a CRC of " + 
         Long.toString(crc));
  }
  
  private void assertHasFile(File[] files, String fileName)
  {
    // modify path for platform
    String file = fileName.replace('/', File.separatorChar);
    // find file
    for (int i = 0; i < files.length; i++)
    {
      if (files[i].getPath().equals(file))
        return;
    }
    // Prints every resolved path before failing, so the mismatch can be seen in the output.
    for (int i = 0; i < files.length; i++)
      System.out.println(files[i].toString());
    fail("Should have had file " + file);
  }
  
  private void assertFilesMatchURLs(File[] files, URL[] urls)
  throws MalformedURLException
  {
    assertEquals(files.length, urls.length);
    for (int i = 0; i < files.length; i++)
    {
      // Each URL must equal the string form of the matching File's toURL.
      assertEquals(files[i].toURL().toString(),
                   urls[i].toString());
    }      
  }

  static Class versionFormatExceptionClass,
               numberFormatExceptionClass;
  
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // Rethrows a missing class as NoClassDefFoundError, so callers need no checked-exception
      // handling.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
