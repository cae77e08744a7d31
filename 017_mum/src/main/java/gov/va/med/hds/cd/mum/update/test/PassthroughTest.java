package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStartupInfoFactory;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.WinUtils;
import gov.va.med.hds.cd.mum.update.IPluginUpdater;
import gov.va.med.hds.cd.mum.update.IUpdateConstants;
import gov.va.med.hds.cd.mum.update.IUpdateNotifier;
import gov.va.med.hds.cd.mum.update.PluginClassFactory;
import gov.va.med.hds.cd.mum.update.UnauthorizedUpdateException;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URL;
import java.net.URLClassLoader;

import junit.framework.TestCase;

/**
 * This class is to ensure that the Boot.main functions correctly
 * and is used to simulate a complete startup.
 */
public class PassthroughTest extends TestCase
   implements IBootConstants, IMUMTestConstants, IUpdateConstants, IAbortManager, IUpdateNotifier,
      IStartupInfoFactory
{
   private File root, plugins, startup;
   private boolean oldForce;
   private String args[];
   private Throwable error;
   private File appFile;
   private static File serverList;
   private ClassLoader parentLoader;
   private String fatalError, fatalTitle;
   private final static String mergedXML = 
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
      "<settings>\r\n" +
      "  <testSetting1>one</testSetting1>\r\n" +
      "  <testSetting2 setting=\"two\">22222</testSetting2>\r\n" +
      "  <testSetting3 setting=\"three\">three</testSetting3>\r\n" +
      "</settings>";

   
   /**
    * Tests a complete simulation of the boot process and ensures that it works.
    */
   public void testCompletePassthrough() throws Throwable
   {
      // The in-progress run goes first: it holds the update lock and releases it in its finally
      // block, so the full passthrough can then boot without being refused.
      internalTestUpdateInProgress();
      
      intenralCompletePassthroughTest();
   }
   
   /**
    * Tests a complete simulation of the boot process but ensures that it works
    * across a UNC path
    */
   public void testCompletePassthroughUNC() throws Throwable
   {
      if (WinUtils.notWindows())
         return;
      // The test only runs on this one machine name; anywhere else it returns without asserting
      // anything.
      String pc = "testhost.example";
      // not the right PC, so don't test
      if (!pc.equals(WinUtils.getMachineName()))
         return;
      // Take the file name and change to send it over the network
      StringBuffer buf = new StringBuffer(args[1]);
      // Everything up to and including the first colon is dropped, so "C:/tmp/a.xml" becomes
      // "\\testhost.example\C Drive\tmp\a.xml". With no colon, idx is -1 and nothing is deleted.
      int idx = buf.indexOf(":");
      buf.delete(0, idx + 1);
      args[1] = "\\\\testhost.example\\C Drive" +
            buf.toString().replace('/', '\\'); 
      File file = new File(args[1]);
      // If the share can't be reached, the test is skipped silently rather than failed.
      if (file.exists())
         intenralCompletePassthroughTest();
   }

   /**
    * This fires the Boot.main method while an update is in progress
    * and ensures that the boot is aborted.
    * @throws Throwable
    */
   private void internalTestUpdateInProgress() throws Throwable
   {
      error = null;
      IPluginUpdater updater = PluginClassFactory.newPluginUpdater();
      // This marks an update as in progress, so the boot below must abort instead of launching.
      updater.beginUpdate(TestFileBuilder.getDestFile(), null, null, 0);
      try
      {
         // Boot.main does not throw here; the abort comes back through abort(), which stores it in
         // error.
         Boot.main(parentLoader, args);
         assertNotNull(error);
         assertEquals(SilentAbortException.class,
               error.getClass());
         assertNotNull(error.getCause());
         assertEquals(UnauthorizedUpdateException.class,
               error.getCause().getClass());
         assertEquals(UPDATE_IN_PROGRESS_ERROR, error.getCause().getMessage());
         assertEquals(UPDATE_IN_PROGRESS_ERROR, fatalError);
         // This title is the default filled in by the one-argument fatalErrorMessage overload
         // below.
         assertEquals("Update Aborted", fatalTitle);
      }
      finally
      {
         // The lock is always released, even on a failed assertion, or later boots in the same JVM
         // would also be refused.
         updater.endUpdate(null);
      }
   }
   /**
    * This will actually fire the Boot.main method and ensure that it works.
    * @throws Throwable
    */
   public void intenralCompletePassthroughTest() throws Throwable
   {
      // error is reset because the in-progress run leaves an abort in it.
      error = null;
      // ensure that the pre state is correct
      this.assertPlugin(2);
      this.assertPlugin(4);
      this.assertPlugin(18);
      this.assertPlugin(10);
      this.assertPlugin(11);
      this.assertPlugin(15);
      this.assertPlugin(16);
      this.assertPlugin(20);
      this.assertPlugin(4);
      this.assertNoPlugin(3);
      this.assertNoPlugin(19);
      this.assertNoPlugin(6);
      this.assertNoPlugin(7);
      this.assertNoPlugin(9);
      this.assertNoPlugin(17);
      this.assertNoPlugin(12);
      this.assertNoPlugin(13);
      this.assertNoPlugin(14);
      this.assertFalse(appFile.exists());

      
      // run and trap errors
      Boot.main(parentLoader, args);
      // Failures reach the test only through abort(), so they are rethrown here to fail the test.
      if (error != null)
         throw error; 
      
      // ensure that the post state is correct
      this.assertPlugin(3);
      this.assertPlugin(19);
      this.assertPlugin(6);
      this.assertPlugin(7);
      this.assertPlugin(9);
      this.assertPlugin(17);
      this.assertPlugin(12);
      this.assertPlugin(13);
      this.assertPlugin(14);
      // setUp passes this flag file's path to the boot as -testfile; it must exist after a
      // successful launch.
      this.assertTrue(appFile.exists());
      StringBuffer buf = new StringBuffer();
      
      BufferedReader reader = new BufferedReader(new FileReader(appFile));
      try
      {
         char[] buffer = new char[1024];
         int count;
         while ((count = reader.read(buffer)) != -1)
            buf.append(buffer, 0, count);
      }
      finally
      {
         reader.close();
      }
      
      // The comparison is exact, so the CRLF line endings and the lack of a trailing newline must
      // match.
      assertEquals(mergedXML, buf.toString()); 
   }

   public PassthroughTest(String arg0) {
      super(arg0);
   }

   /* (non-Javadoc)
    * @see junit.framework.TestCase#setUp()
    */
   @Override
   protected void setUp() throws Exception {
      super.setUp();
      TestFileBuilder.ensureTestDirectories(true);
      TestFileBuilder.writeDummyXMLFile();
      TestFileBuilder.copyStartupAsLauncher(4);
      // Any flag left by an earlier run is removed so the pre-check that the file is absent holds.
      appFile = new File(TestFileBuilder.getDestFile().getPath() + File.separator + "application.was.run.flag");
      // Erase the old launched/settings flag if present
      if (appFile.exists())
         appFile.delete();

      error = null;
      Boot.setDoSplashScreen(false);
      Boot.assignAbortManager(this);
      Boot.assignStartupInfoFactory(this);
      Boot.assignStartupClass("mumtest.mum.AnotherTestStartup");
      // The forced shared-loader setting is static; it is saved so tearDown can restore it.
      oldForce = ClassLoaderManager.getForcedSharedLoader();
      ClassLoaderManager.setForceSharedLoader(false);
      
      // Clear the server list file if it is hanging around
      if ((serverList != null) && serverList.exists())
         serverList.delete();
      
      ChecksumCalculator.setJarTestMode(true);
      // Each test gets a fresh empty URL loader that delegates to the test's own loader.
      parentLoader = new URLClassLoader(new URL[0], this.getClass().getClassLoader());
      UpdateManagerFactory.assignUpdateNotifier(this);
      fatalError = null;
      fatalTitle = null;
      root = TestFileBuilder.getDestFile();
      plugins = new File(root, "plugins");
      startup = new File(plugins, "VendorNoteEditor_0.0.1");
      args = new String[2];
      args[0] = "-testfile=" + appFile.getPath();
      // The UNC test rewrites this argument in place before booting.
      args[1] = TestFileBuilder.dummyXMLFileName();
      
      // Ensure that the settings file is present
      String settingsFileName = TestFileBuilder.dummyXMLFileName();
      // The extension is swapped, so "dir/dummy.xml" becomes "dir/dummy.settings". A name with no
      // '.' makes substring throw.
      int i = settingsFileName.lastIndexOf('.');
      settingsFileName = settingsFileName.substring(0, i) + ".settings";
      File settings = new File(settingsFileName);
      URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/update/testdata/configurations/settings.xml");
      FileUtilities.copy(url, settings);
   }

   /* (non-Javadoc)
    * @see junit.framework.TestCase#tearDown()
    */
   @Override
   protected void tearDown() throws Exception {
      super.tearDown();
      // Boot and the update factory hold static hooks; each one set in setUp is reset here so
      // other tests see the defaults.
      TestFileBuilder.eraseTestDirectories(true);
      ChecksumCalculator.setJarTestMode(false);
      UpdateManagerFactory.assignUpdateNotifier(null);
      Boot.setDoSplashScreen(true);
      Boot.assignAbortManager(null);
      Boot.assignStartupInfoFactory(null);
      Boot.assignStartupClass(null);
      ClassLoaderManager.setForceSharedLoader(oldForce);
   }

   /* (non-Javadoc)
    * @see gov.va.med.hds.cd.mum.boot.IAbortManager#abort()
    */
   public void abort(Throwable e, boolean warnUser) {
      // Only the latest abort is kept, and warnUser is ignored.
      error = e;
   }
   
   /**
    * This checks to ensure that a plugin is present
    */
   private void assertPlugin(int index)
   {
      assertTrue(getPluginFile(index).exists());
   }
   /**
    * This checks to ensure that a plugin is NOT present
    */
   private void assertNoPlugin(int index)
   {
      assertFalse(getPluginFile(index).exists());
   }
   /**
    * This returns a file that can be used to see if the provided 
    * plugin is present in the application.
    */
   private File getPluginFile(int index)
   {
      // This builds e.g. <dest>/plugins/<MOCKJAR_DATA[index][0]>/manifest.xml.
      return new File(TestFileBuilder.getDestFile().getPath() + File.separator +
         "plugins" + File.separator + IMUMTestConstants.MOCKJAR_DATA[index][0] +
         File.separator + "manifest.xml");
   }

   /* (non-Javadoc)
    * @see gov.va.med.hds.cd.mum.update.IUpdateNotifier#fatalErrorMessage(java.lang.String, java.lang.String)
    */
   public void fatalErrorMessage(String message, String title) {
      fatalError = message;
      fatalTitle = title;
   }

   /* (non-Javadoc)
    * @see gov.va.med.hds.cd.mum.update.IUpdateNotifier#fatalErrorMessage(java.lang.String)
    */
   public void fatalErrorMessage(String message) {
      fatalErrorMessage(message, "Update Aborted");
   }

   /* (non-Javadoc)
    * @see gov.va.med.hds.cd.mum.boot.IStartupInfoFactory#createStartupInfo(java.lang.String[])
    */
   public IStartupInfo createStartupInfo(String[] args) {
      TestStartupInfo info = new TestStartupInfo(args);
      // These directories come from setUp, so Boot works inside the test tree.
      info.setRootDirectory(root);
      info.setPluginsDirectory(plugins);
      info.setStartupDirectory(startup);
      return info;
   }
}
