/*
 * Checks which test classes each plugin's class loader can and cannot load after
 * ClassLoaderManager hands out loaders. setUp reads the loader config document and builds a
 * TestPluginSpec for each "plugin" child, registering it in a ListMap keyed by plugin ID. It gives
 * the spec that has a "startup" child a loader wrapping this class's loader, then resolves
 * required plugins and plugin dependencies. Each test assigns loaders and checks them through
 * ClassLoaderUtils, whose failure messages come from getLoaderName. Static counters shared by
 * every instance decide when the jar directory is created and when the test directories are
 * erased, and System.err is silenced for each test.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.update.ApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.UpdateManager;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * <p>
 * Title: ClassLoaderManagerTest
 * </p>
 * 
 * <p>
 * Description: JUnit test cases for the class
 * gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager
 * </p>
 * 
 * <p>
 */
public class ClassLoaderManagerTest extends TestCase
    implements IClassLoaderTest, IMUMConstants, 
        IBootConstants, IPluginConstants
{
    /**
     * Counts test methods run so far; it is static because JUnit builds a new instance for each
     * test method. Each test increments it, so the first setUp sees 0 and creates the jar
     * directory, and the tearDown that sees it equal maxTestCount erases the test directories and
     * resets it.
     */
    private static int testCount = 0;
    private static int maxTestCount = 
        TestFileBuilder.numTests(ClassLoaderManagerTest.class);
    
    PrintStream old;
    /**
     * Forced-shared-loader flag as it was before setUp cleared it; tearDown puts it back.
     */
    private boolean origional;
    private TestStartupInfo info;
    private IPluginSpec startupSpec;
    private ListMap plugins;
    /**
     * Indexed by the child's position under the config root, so index i here matches row i of the
     * ClassLoaderUtils tables and the manifest and files that utils supplies for i.
     */
    private IPluginSpec[] specs;
    private ClassLoaderUtils utils;

    public void testClassLoaderManager() throws Exception
    {
       testCount++;
       // With the non-shared settings from setUp, plugin 0 must reach its own classes and plugin
       // 1's but not plugin 2's, plugin 1 reaches rows 1 and 2, and plugin 2 reaches only its own.
       ClassLoaderManager.assignClassLoaders(info.getLoader(), plugins);

       assertClasses(0, ClassLoaderUtils.CLASSES[0]);
       assertClasses(0, ClassLoaderUtils.CLASSES[1]);
       assertNoClasses(0, ClassLoaderUtils.CLASSES[2]);

       assertNoClasses(1, ClassLoaderUtils.CLASSES[0]);
       assertClasses(1, ClassLoaderUtils.CLASSES[1]);
       assertClasses(1, ClassLoaderUtils.CLASSES[2]);

       assertNoClasses(2, ClassLoaderUtils.CLASSES[0]);
       assertNoClasses(2, ClassLoaderUtils.CLASSES[1]);
       assertClasses(2, ClassLoaderUtils.CLASSES[2]);

       // Plugin 3 has no classes of its own (CLASSES[3] is empty), so it is checked against the
       // other plugins' tables: every PUBLISHED name must load and no NON_PUBLISHED name may.
       assertClasses(3, ClassLoaderUtils.PUBLISHED[0]);
       assertClasses(3, ClassLoaderUtils.PUBLISHED[1]);
       assertClasses(3, ClassLoaderUtils.PUBLISHED[2]);

       assertNoClasses(3, ClassLoaderUtils.NON_PUBLISHED[0]);
       assertNoClasses(3, ClassLoaderUtils.NON_PUBLISHED[1]);
       assertNoClasses(3, ClassLoaderUtils.NON_PUBLISHED[2]);
    }

    public void testSharedLoader() throws Exception
    {
       testCount++;
       // The "-loadall" argument passed to init, with the force flag off, is expected to let every
       // plugin loader see every class.
       info.setArgs(new String[] {"-loadall"});
       ClassLoaderManager.setForceSharedLoader(false);
       ClassLoaderManager.init(info.getArgs());
       // Clears the loader that setUp gave the startup spec, so assignClassLoaders assigns it like
       // the others.
       startupSpec.setClassLoader(null);
       ClassLoaderManager.assignClassLoaders(info.getLoader(), plugins);
       
       // Checks each of the four plugins against all four CLASSES rows; row 3 is empty and adds no
       // checks.
       for(int i = 0; i < 4; i++) {
           for(int j = 0; j < 4; j++) {
               assertClasses(i, ClassLoaderUtils.CLASSES[j]);
           }
       }            
    }

    /**
     * @param arg0
     */
    public ClassLoaderManagerTest(String arg0)
    {
        super(arg0);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception
    {
        super.setUp();
        
        //use a dummy output stream
        old = System.err;
        // Output written to System.err during the test goes to a buffer that is dropped; tearDown
        // restores the stream.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        
        if(testCount == 0) {
            TestFileBuilder.ensureJarDir();
        }
        
        // Resets ClassLoaderManager's static shared-loader state and reinitialises it with no
        // arguments, so a test such as testSharedLoader cannot leak settings into the next one.
        ClassLoaderManager.resetSharedLoader();
        origional = ClassLoaderManager.getForcedSharedLoader();
        ClassLoaderManager.setForceSharedLoader(false);
        ClassLoaderManager.init(null);

        utils = new ClassLoaderUtils(this);
        utils.setNestedManager(utils);

        info = new TestStartupInfo();

        ITreeData xml = utils.getDocument(utils.getURL(ClassLoaderUtils.LOADER_CONFIG));
        int root = xml.getRootID();
        plugins = new ListMap();
        // Sized by every root child, so a non-"plugin" child leaves a null slot at its index.
        specs = new IPluginSpec[xml.getChildCount(root)];
        for(int i = 0; i < xml.getChildCount(root); i++)
        {
            int child = xml.getChildID(root,i);
            if("plugin".equals(xml.getName(child)))
            {            
                specs[i] = new TestPluginSpec(xml, child, utils.getTestManfiestURL(i), 
                        utils.getTestPluginFiles(i));
                plugins.add(specs[i].getID(), specs[i]);
                // findChildID returns a negative value when the child is absent, so only a plugin
                // with a "startup" element becomes startupSpec.
                if(xml.findChildID(child, "startup") >= 0)
                {
                    startupSpec = specs[i];
                    IDesktopClassLoader loader = 
                        ClassLoaderManager.getClassLoader(
                                this.getClass().getClassLoader());
                    info.setLoader((ClassLoader)loader);
                    loader.assignPlugin(startupSpec);
                }
            }
        }

        // These run after the loop so that the map holds every plugin when required plugins and
        // dependencies are resolved.
        UpdateManager update = (UpdateManager)UpdateManagerFactory.newUpdateManager();
        update.findRequiredPlugins(plugins);
        ApplicationLauncher app = new ApplicationLauncher();
        app.assignPluginDependencies(
                plugins, info);
    }

    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception
    {
        super.tearDown();
        System.setErr(old);
        ClassLoaderManager.setForceSharedLoader(origional);
        // Only after the last test of the class are the test directories erased and the counter
        // reset.
        if(testCount == maxTestCount) {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;            
        }
    }

    
    /* (non-Javadoc)
     * @see 
     * gov.va.med.hds.cd.mum.loader.test.IClassLoaderTest#getLoaderName(java.lang.ClassLoader)
     */
    public String getLoaderName(ClassLoader loader)
    {
        // Compares by identity to name the loader in ClassLoaderUtils failure messages; a loader
        // not held by any spec gets the generic name.
        for(int i = 0; i < specs.length; i++) {
            if(specs[i].getClassLoader() == loader) {
                return "Class loader for "+specs[i].getDirectory();
            }
        }
        
        return "Unknown class loader ";
        
    }

    /**
     * Maps a plugin index to the loader held by its spec.
     */
    private void assertClasses(int idx, String[] classes) {
        utils.assertClasses(specs[idx].getClassLoader(), classes);
    }

    private void assertNoClasses(int idx, String[] classes) {
        utils.assertNoClasses(specs[idx].getClassLoader(), classes);
    }
}
