/*
 * JUnit tests that run the plugin locator, the plugin manager and Configuration against a gold
 * directory of mock plugin JARs prepared by TestFileBuilder. They check manifest discovery, each
 * plugin's parsed metadata, class and plugin dependencies, and published classes, then check a
 * saved configuration XML line by line and by checksum. The static testCount is shared by all
 * tests: each test bumps it, setUp builds the test directories only while it is still 0, and
 * tearDown erases them once it reaches maxTestCount. Plugins are matched to MOCKJAR_DATA rows by
 * directory: column 0 is compared with getDirectory and column 1 with getSourceDirectory.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ClassFileAnalyzer;
import gov.va.med.hds.cd.mum.config.ConfigPluginFactory;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.Error;
import gov.va.med.hds.cd.mum.config.IConfigPlugin;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.JVMAnalyzer;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.AssertionList;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.URL;

import junit.framework.TestCase;

public class DummyConfigFileTests
    extends TestCase
    implements IMUMTestConstants
{
    /**
     * Number of tests started in this class so far. Each test increments it before setUp runs
     * again, so setUp sees 0 only before the first test, and tearDown sees maxTestCount only after
     * the last one.
     */
    private static int testCount = 0;
    /**
     * The value tearDown compares testCount against. A new test that does not increment testCount
     * would keep the count from ever reaching it, and the test directories would then not be
     * erased or the counter reset.
     */
    private static int maxTestCount = TestFileBuilder.numTests(DummyConfigFileTests.class);

    public void testPluginLocator()
        throws PluginLocatorException
    {
         // Incremented before any assertion, so a failing test is still counted and the cleanup in
         // tearDown still happens after the last test.
         testCount = testCount + 1;
        // use the "MockConfigPlugin" for the dummy plugins that we have created
        ConfigPluginFactory.assignAlternateConfigPluginClass(MockConfigPlugin.class);
        // The alternate plugin class is set through a static factory method, so it must be cleared
        // here or MockConfigPlugin would be used by the tests that run after this one.
        try
        {
            // make the locator to read the plugins off of the existing plugins directory
            IConfigPluginLocator l = ConfigPluginLocatorFactory.newConfigPluginLocator(
                    TestFileBuilder.getGoldFile(), null);

            // createDistributionPlugins fills this caller-supplied ListMap rather than returning a
            // new collection.
            ListMap list = new ListMap();
            l.createDistributionPlugins(list);

            // verify all that presence of the plugins configured for testing
            assertEquals(21, list.size());
            // The count of 21 is checked separately. This loop then requires every MOCKJAR_DATA
            // row to have a plugin whose ID ends with that row's manifest path.
            for (int i = 0; i < MOCKJAR_DATA.length; i++)
            {
                // verify the manifest was read properly
                assertHasManifest(list, i);
            }
        }
        finally
        {
            // reset back to the default plugin type no matter what
            ConfigPluginFactory.assignAlternateConfigPluginClass(null);
        }
    }

    public void testPlugins()
        throws PluginLocatorException
    {
         testCount = testCount + 1;
        // this will locate all of the plugins for testing
        IPluginManager mgr = PluginManagerFactory.newPluginManager();
        // The gold directory is assigned before load, so load reads the mock plugins from the test
        // directories.
        mgr.assignGoldDirectory(TestFileBuilder.getGoldFile());
        // this will load the classes inside of our JAR files so that we can examine
        // the dependencies
        JVMAnalyzer.getClasses();
        mgr.load();

        assertEquals(21, mgr.getPlugins().size());

        // check one, including all the file types
        IConfigPlugin p = getPlugin(mgr.getPlugins(), 0);
        assertEquals("NoteEditor", p.getID());

        assertEquals("1.0.0", p.getVersion().toString());
        assertEquals("MoreNotes", p.getModule());
        assertEquals(MOCKJAR_DATA[0][0], p.getDirectory());
        assertEquals(MOCKJAR_DATA[0][1], p.getSourceDirectory());
        assertNull(p.getApplicationClassName());
        assertEquals("mumtest.mum.TestStartup", p.getStartupClassName());

        assertEquals(2, p.getClasses().size());
        assertTrue(p.getClasses().contains("tiu.notes.editor.DummyClass"));
        assertTrue(p.getClasses().contains("mumtest.mum.TestStartup"));

        // The five dependencies are the plugin's two own classes plus three referenced classes
        // that it does not contain.
        assertEquals(5, p.getClassDependencies().size());
        assertTrue(p.getClassDependencies().contains("tiu.notes.editor.DummyClass"));
        assertTrue(p.getClassDependencies().contains("tiu.notes.internal.DummyClass"));
        assertTrue(p.getClassDependencies().contains("something.not.found.DummyClass"));
        assertTrue(p.getClassDependencies().contains("mumtest.mum.TestStartup"));
        assertTrue(p.getClassDependencies().contains("gov.va.med.hds.cd.mum.update.Startup"));

        assertTrue(p.getPluginID().toString().equals("NoteEditor v1.0.0"));
        // Dependencies are compared by the "Name vX.Y.Z" text of their plugin IDs, so the version
        // is part of each match.
        assertEquals(3, p.getPluginDependencies().size());
        assertNeedsPlugin(p, "NoteCore v1.0.0");
        assertNeedsPlugin(p, "NoteTest v0.7534.0");
        assertNeedsPlugin(p, "Runtime v1.0.0");

        // since we see that it is empty, this should show as TRUE
        assertTrue(p.publishAllClasses());
        assertEquals(0, p.getPublished().size());

        // check another
        p = getPlugin(mgr.getPlugins(), 2);
        assertEquals("VendorNoteEditor", p.getID());

        assertEquals("0.0.1", p.getVersion().toString());
        assertEquals("VendorNoteEditor", p.getModule());
        assertEquals(MOCKJAR_DATA[2][0], p.getDirectory());
        assertEquals(MOCKJAR_DATA[2][1], p.getSourceDirectory());
        assertNull(p.getApplicationClassName());
        assertEquals("mumtest.mum.AnotherTestStartup", p.getStartupClassName());

        assertEquals(4, p.getClasses().size());
        assertTrue(p.getClasses().contains("vendor.notes.DummyClass"));
        assertTrue(p.getClasses().contains("vendor.notes.editor.DummyClass"));
        assertTrue(p.getClasses().contains("vendor.notes.utils.DummyClass"));
        assertTrue(p.getClasses().contains("mumtest.mum.AnotherTestStartup"));

        assertEquals(6, p.getClassDependencies().size());
        assertTrue(p.getClassDependencies().contains("vendor.notes.DummyClass"));
        assertTrue(p.getClassDependencies().contains("vendor.notes.editor.DummyClass"));
        assertTrue(p.getClassDependencies().contains("vendor.notes.utils.DummyClass"));
        assertTrue(p.getClassDependencies().contains("mumtest.mum.AnotherTestStartup"));
        assertTrue(p.getClassDependencies().contains("gov.va.med.hds.cd.mum.update.Startup"));
        assertTrue(p.getClassDependencies().contains("tiu.notes.internal.DummyClass"));

        assertTrue(p.getPluginID().toString().equals("VendorNoteEditor v0.0.1"));
        assertEquals(2, p.getPluginDependencies().size());
        assertNeedsPlugin(p, "NoteCore v1.0.0");
        assertNeedsPlugin(p, "Runtime v0.5.0");

        // Unlike NoteEditor, whose published list is empty, this plugin lists one published class,
        // so publishAllClasses is false.
        assertFalse(p.publishAllClasses());
        assertEquals(1, p.getPublished().size());
        assertTrue(p.getPublished().contains("mumtest.mum.AnotherTestStartup"));

        // check another in search of preset class dependencies
        p = getPlugin(mgr.getPlugins(), 9);
        assertEquals("TemplateFields", p.getID());

        assertEquals("1.5.0", p.getVersion().toString());
        assertEquals("Templates", p.getModule());
        assertEquals(MOCKJAR_DATA[9][0], p.getDirectory());
        assertEquals(MOCKJAR_DATA[9][1], p.getSourceDirectory());
        assertNull(p.getApplicationClassName());
        // A plugin without a startup class reports null, the same as an absent application class.
        assertNull(p.getStartupClassName());

        assertEquals(3, p.getClasses().size());
        assertTrue(p.getClasses().contains("tiu.templates.DummyClass"));
        assertTrue(p.getClasses().contains("tiu.templates.fields.DummyClass"));
        assertTrue(p.getClasses().contains("tiu.templates.fields.internal.DummyClass"));

        // The three own classes plus tiu.templates.internal.DummyClass, which is a dependency but
        // not one of its classes.
        assertEquals(4, p.getClassDependencies().size());
        assertTrue(p.getClassDependencies().contains("tiu.templates.DummyClass"));
        assertTrue(p.getClassDependencies().contains("tiu.templates.fields.DummyClass"));
        assertTrue(p.getClassDependencies().contains("tiu.templates.fields.internal.DummyClass"));
        assertTrue(p.getClassDependencies().contains("tiu.templates.internal.DummyClass"));

        assertTrue(p.getPluginID().toString().equals("TemplateFields v1.5.0"));
        assertEquals(1, p.getPluginDependencies().size());
        assertNeedsPlugin(p, "TemplateCore v1.0.0");

        assertFalse(p.publishAllClasses());
        assertEquals(2, p.getPublished().size());
        assertTrue(p.getPublished().contains("tiu.templates.DummyClass"));
        assertTrue(p.getPublished().contains("tiu.templates.fields.DummyClass"));

        // check another
        p = getPlugin(mgr.getPlugins(), 10);
        assertEquals("PCE", p.getID());
        assertEquals("1.0.0", p.getVersion().toString());
        assertEquals("PCE", p.getModule());
        assertEquals(MOCKJAR_DATA[10][0], p.getDirectory());
        assertEquals(MOCKJAR_DATA[10][1], p.getSourceDirectory());
        assertNull(p.getApplicationClassName());
        assertNull(p.getStartupClassName());

        assertEquals(2, p.getClasses().size());
        assertTrue(p.getClasses().contains("pce.DummyClass"));
        assertTrue(p.getClasses().contains("pce.internal.DummyClass"));

        assertEquals(3, p.getClassDependencies().size());
        assertTrue(p.getClassDependencies().contains("pce.DummyClass"));
        assertTrue(p.getClassDependencies().contains("pce.internal.DummyClass"));
        assertTrue(p.getClassDependencies().contains("util.two.DummyClass"));

        assertTrue(p.getPluginID().toString().equals("PCE v1.0.0"));
        assertEquals(1, p.getPluginDependencies().size());
        assertNeedsPlugin(p, "MyLib v0.75.0");

        assertFalse(p.publishAllClasses());
        assertEquals(1, p.getPublished().size());
        assertTrue(p.getPublished().contains("pce.DummyClass"));

        // for the last, check the module and application class
        p = getPlugin(mgr.getPlugins(), 4);
        assertEquals("NoteCore", p.getID());
        assertEquals("2.0.0", p.getVersion().toString());
        assertEquals("Notes", p.getModule());
        // Both this literal and MOCKJAR_DATA[4][0] are compared with getDirectory, so that table
        // row must hold exactly "NoteCore_2.0.0".
        assertEquals("NoteCore_2.0.0", p.getDirectory());
        assertEquals(MOCKJAR_DATA[4][0], p.getDirectory());
        assertEquals(MOCKJAR_DATA[4][1], p.getSourceDirectory());
        assertEquals("mumtest.mum.TestApplication", p.getApplicationClassName());
        assertEquals("mumtest.mum.TestStartup", p.getStartupClassName());

        assertEquals(4, p.getClasses().size());
        assertTrue(p.getClasses().contains("tiu.notes.DummyClass"));
        assertTrue(p.getClasses().contains("tiu.notes.internal.DummyClass"));
        assertTrue(p.getClasses().contains("mumtest.mum.TestApplication"));
        assertTrue(p.getClasses().contains("mumtest.mum.TestStartup"));

        assertEquals(6, p.getClassDependencies().size());
        assertTrue(p.getClassDependencies().contains("tiu.notes.DummyClass"));
        assertTrue(p.getClassDependencies().contains("tiu.notes.internal.DummyClass"));
        assertTrue(p.getClassDependencies().contains("mumtest.mum.TestApplication"));
        assertTrue(p.getClassDependencies().contains("mumtest.mum.TestStartup"));
        assertTrue(p.getClassDependencies().contains("gov.va.med.hds.cd.mum.update.Startup"));
        // The interface entry is expected while setUp keeps interface ignoring switched off.
        assertTrue(p.getClassDependencies().contains("gov.va.med.hds.cd.mum.IApplication"));

        assertTrue(p.getPluginID().toString().equals("NoteCore v2.0.0"));
        assertEquals(1, p.getPluginDependencies().size());
        assertNeedsPlugin(p, "Runtime v0.0.0");

        // test the publishing capability of a plugin's classes
        assertFalse(p.publishAllClasses());
        assertEquals(2, p.getPublished().size());
        assertTrue(p.getPublished().contains("mumtest.mum.TestApplication"));
        assertTrue(p.getPublished().contains("mumtest.mum.TestStartup"));
    }

    public void testPasthrough()
        throws Throwable
    {
         testCount = testCount + 1;
        IPluginManager mgr = PluginManagerFactory.newPluginManager();
        mgr.assignGoldDirectory(TestFileBuilder.getGoldFile());

        // Saves the configuration built from the mock plugins and compares the result with
        // CONFIG_XML. The plugin list is first cut down to the GOOD_CONFIG rows so that validation
        // reports no errors.
        Configuration config = new Configuration(mgr);

        // dump out the ones we do not want, this will
        // leave only the desired ones in the list to process
        int idx = 0;
        // idx is advanced only when a plugin is kept. After a removal the same index is read
        // again, so the plugin that moves into that slot is not skipped.
        while (idx < config.getPlugins().size())
        {
           IConfigPlugin p = (IConfigPlugin) config.getPlugins().get(idx);

           boolean ok = false;
           // GOOD_CONFIG holds row indexes into MOCKJAR_DATA. A plugin is kept when its directory
           // matches column 0 of any of those rows.
           for (int i = 0; i < GOOD_CONFIG.length; i++)
           {
              if (p.getDirectory().equals(MOCKJAR_DATA[GOOD_CONFIG[i]][0]))
              {
                 // okay, this one is fine, we can use it
                 ok = true;
                 break;
              }
           }

           if (ok)
           {
               idx = idx + 1;
           }
           else
           {
               // Removal uses both the ID and the plugin object, matching how the ListMap stores
               // its entries.
               config.getPlugins().remove(p.getID(), p);
           }
        }

        config.validate();
        // Every validation error is printed before the assertion, so the output shows the full
        // list and not only the first failure.
        for (int i = 0; i < config.errors().getErrors().size(); i++)
        {
           Error e = (Error) config.errors().getErrors().get(i);
           System.out.println(e.toString());
        }
        ConfigurationTest.assertNoErrors(config.errors());

        // save the configuration using the settings resource
        URL url = this.getClass().getClassLoader().getResource("gov/va/med/hds/cd/mum/update/testdata/configurations/settings-internal.xml");
        File file = new File(TestFileBuilder.getGoldFile(), "TestConfiguration.xml");
        // This requires that no earlier run left TestConfiguration.xml behind. The gold directory
        // is only erased when tearDown runs after the last test.
        assertFalse(file.exists());
        config.saveXML(file, url, false, false);
        assertTrue(file.exists());

        // okay, read the file back in to see that everything is correct.
        BufferedReader r = new BufferedReader(new FileReader(file));
        // Both buffers are built in step with the file, each line ending in "\r\n", so the
        // whole-text comparison below shows the complete expected and actual documents side by
        // side.
        StringBuffer originalSB = new StringBuffer();
        StringBuffer fileSB = new StringBuffer();
        String line = null;
        int i = 0;

        // collects the failures so they can all be reported at the end
        AssertionList al = new AssertionList();
        try
        {
            try
            {
                while ((line = r.readLine()) != null)
                {
                     fileSB.append(line);
                     fileSB.append("\r\n");
                     // This guard keeps the expected buffer within CONFIG_XML. If the file is
                     // longer, the CONFIG_XML[i] read on the next statement throws, and the outer
                     // catch records that as an error.
                     if (i < CONFIG_XML.length)
                     {
                         originalSB.append(CONFIG_XML[i]);
                         originalSB.append("\r\n");
                     }
                     al.assertEquals(line, CONFIG_XML[i], line);
                     // always increment here to see how far we can get
                     i = i + 1;
                }
            }
            finally
            {
                // The reader is closed in its own finally before the comparisons, so the file is
                // released even if reading throws.
                r.close();
            }

            String s = fileSB.toString();
            // The line comparisons above locate each difference. This comparison gives the whole
            // text at once, including missing trailing lines, which the loop cannot see because it
            // stops at the end of the file.
            al.assertEquals(originalSB.toString(), s);

            // let's test the CRC, try and recalculate it now
            ChecksumCalculator calc = new ChecksumCalculator();
            // The checksum is recomputed from the saved file while setUp has ChecksumCalculator in
            // jar test mode, and compared with a fixed expected value.
            calc.calcConfigFile(new FileInputStream(file));
            al.assertEquals(693752509L, calc.getValue());
        }
        catch (Throwable e)
        {
            // Any exception is recorded in the AssertionList instead of escaping. The return does
            // not skip the finally block, so the collected failures are still reported.
            al.addError(e);
            return;
        }
        finally
        {
            // Reports everything collected, whether the block finished normally or stopped on an
            // exception.
            al.showErrors();
        }
    }

    public
    DummyConfigFileTests(String name)
    {
        super(name);
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();

        // create all of the testable directories before the first test
        if (testCount == 0)
        {
            // Only the first setUp of the class creates the directories, so later tests reuse the
            // same gold files.
            TestFileBuilder.ensureTestDirectories(false);
        }

        // make sure to see all of the interfaces since we are testing
        // class dependencies
        ClassFileAnalyzer.SetUseIgnoreInterfaces(false);
        // this is off, turn it on
        ChecksumCalculator.setJarTestMode(true);
    }

    protected void tearDown()
        throws Exception
    {
        super.tearDown();
        // Only after the last test are the directories erased and the counter reset to 0, so
        // running the class again builds everything afresh.
        if (testCount == maxTestCount)
        {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;
        }

        // Both static switches are restored after each test, and the next setUp sets them again,
        // so code running outside these tests sees the opposite settings.
        ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
        ChecksumCalculator.setJarTestMode(false);
    }

    private void assertHasManifest(ListMap list, int idx)
    {
        // Builds the expected suffix from the source-directory column. A row whose column 1 is "X"
        // gives "plugins/X/manifest.xml".
        String check = "plugins/" + MOCKJAR_DATA[idx][1] + "/" + "manifest.xml";
        for (int i = 0; i < list.size(); i++)
        {
            IConfigPlugin p = (IConfigPlugin) list.get(i);
            if (p.getID().endsWith(check))
            {
                return;
            }
        }
        // The match failed, so every plugin ID is printed before failing, to show what the locator
        // actually produced.
        for (int i = 0; i < list.size(); i++)
        {
            IConfigPlugin p = (IConfigPlugin) list.get(i);
            System.out.println(p.getID());
        }
        fail("Should have had manifest " + check);
    }

    /**
     * Linear search for the plugin whose directory equals column 0 of the given MOCKJAR_DATA row.
     */
    private IConfigPlugin getPlugin(ListMap list, int index)
    {
        for (int i = 0; i < list.size(); i++)
        {
            IConfigPlugin p = (IConfigPlugin) list.get(i);
            if (p.getDirectory().equals(MOCKJAR_DATA[index][0]))
            {
                return p;
            }
        }
        fail("Should have had " + MOCKJAR_DATA[index][0]);
        // fail throws, so this return is reached only in the compiler's view.
        return null;
    }

    /**
     * Passes when any declared dependency's plugin ID, as text in the "Name vX.Y.Z" form, equals
     * pluginID exactly.
     */
    private void assertNeedsPlugin(IConfigPlugin p, String pluginID)
    {
        for (int i = 0; i < p.getPluginDependencies().size(); i++)
        {
            PluginDependency pd = (PluginDependency) p.getPluginDependencies().get(i);
            if (pd.getPluginID().toString().equals(pluginID))
            {
                return;
            }
        }
        fail("Should have needed plugin " + pluginID);
    }
}
