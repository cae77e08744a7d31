/*
 * Checks which classes and resources each of four LinkedPluginLoader instances can reach, with and
 * without links between their mock plugins. Each test calls initLoaders, which gives loader i a
 * MockDesktopPlugin built from utils.PUBLISHED[i] and utils.getTestPluginFiles(i). When a link
 * tree is given, it links the plugins and calls establishLink on every loader. The static
 * testCount is shared by all test instances. setUp prepares the jar directory only before the
 * first counted test, and tearDown erases the test directories once the count reaches
 * maxTestCount.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderException;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.DelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

import junit.framework.TestCase;

/**
 * Test class for testing LinkedPluginLoaders.
 *
 */
public class LinkedClassLoaderTest extends TestCase implements IClassLoaderTest {

    private static int testCount = 0;
    /**
     * The ternary fills testClassCache on first use. testClassCache has no initializer of its own,
     * so the value assigned here stays.
     */
    private static int maxTestCount = TestFileBuilder.numTests(LinkedClassLoaderTest.testClassCache == null ? (LinkedClassLoaderTest.testClassCache = classForName("gov.va.med.hds.cd.mum.loader.test.LinkedClassLoaderTest")) : LinkedClassLoaderTest.testClassCache);

    private ClassLoaderUtils utils;

    /**
     * Index i ties loaders[i] to plugins[i] and to utils.CLASSES[i] and utils.PUBLISHED[i];
     * initLoaders fills exactly four slots.
     */
    private LinkedPluginLoader[] loaders = new LinkedPluginLoader[4];
    private MockDesktopPlugin[] plugins = new MockDesktopPlugin[4];


    /**
     * each loader is in its own module
     */
    private String[] differentModules = {"A", "B", "C", "D" };

    /**
     * loaders share a common module
     */
    private String[] sameModules = {"X", "X", "X", "X" };

    /** JUnit test method */
    public void testNoLinkage() throws ClassLoaderException {
        testCount++;
        initLoaders(differentModules, null);

        // Each unlinked loader must still load the classes of its own plugin.
        for (int i = 0; i < utils.CLASSES.length; ++i) {
            utils.assertClasses(loaders[i], utils.CLASSES[i]);
        }

        // With no links, no loader may see another plugin's classes, even though all share one
        // parent loader.
        for (int i = 0; i < utils.CLASSES.length; ++i) {
            for (int j = 0; j < utils.CLASSES.length; ++j) {
                if (i == j) {
                    continue;
                }
                utils.assertNoClasses(loaders[i], utils.CLASSES[j]);
            }
        }
    }

    /** JUnit test method */
    public void testModuleLink() throws ClassLoaderException {
        testCount++;
        // tree1 links plugin 0 to 1 and plugin 3 to 0, all in module X. Loader 0 sees all of
        // plugin 1, but not the reverse. Loader 3 does not get plugin 1 through plugin 0.
        initLoaders(sameModules, tree1);

        utils.assertClasses(loaders[0], utils.CLASSES[1]);
        utils.assertNoClasses(loaders[1], utils.CLASSES[0]);

        utils.assertClasses(loaders[3], utils.CLASSES[0]);
        utils.assertNoClasses(loaders[3], utils.CLASSES[1]);

    }

    /** JUnit test method */
    public void testPublishedLink() throws ClassLoaderException {
        testCount++;
        // Same links as above but in different modules, so only published classes cross a link.
        initLoaders(differentModules, tree1);

        utils.assertClasses(loaders[0], utils.PUBLISHED[1]);
        utils.assertNoClasses(loaders[0], utils.NON_PUBLISHED[1]);

        utils.assertClasses(loaders[3], utils.PUBLISHED[0]);
        utils.assertNoClasses(loaders[3], utils.NON_PUBLISHED[0]);
        utils.assertNoClasses(loaders[3], utils.CLASSES[1]);
    }

    /** JUnit test method */
    public void testDelegatingClassLoader() throws ClassLoaderException {
        testCount++;
        initLoaders(differentModules, null);

        // A delegating loader over four unlinked loaders must find every class set.
        DelegatingClassLoader loader = new TestDelegatingClassLoader(this.getClass().getClassLoader());
        for (int i = 0; i < utils.CLASSES.length; ++i) {
            loader.addLoader(loaders[i]);
        }

        for (int i = 0; i < utils.CLASSES.length; ++i) {
            utils.assertClasses(loader, utils.CLASSES[i]);
        }
    }


    public void testResourceLoad() throws ClassLoaderException, FileNotFoundException, TreeDataException {
        testCount++;
        URL url;
        initLoaders(differentModules, tree1);
        url = loaders[0].getResource(utils.resourceOne);
        assertNotNull(url);
        ILoadableTreeData xml = TreeDataFactory.getSimpleXMLTreeDataInstance();
        xml.load(url);

        assertTrue(xml.hasRoot());
        assertEquals("testing", xml.getName(xml.getRootID()));

        // Loader 1 has no links here and gets null for resourceOne.
        url = loaders[1].getResource(utils.resourceOne);
        assertNull(url);

        url = loaders[3].getResource(utils.resourceOne);
        assertNotNull(url);


        // The delegating loader only wraps loader 3, so the resource must come through that
        // loader.
        DelegatingClassLoader loader = new TestDelegatingClassLoader(this.getClass().getClassLoader());
        loader.addLoader(loaders[3]);

        url = loader.getResource(utils.resourceOne);
        assertNotNull(url);

        // Empties the tree from the first load before the same instance is reused.
        xml.clear();
        xml.load(url);

        assertTrue(xml.hasRoot());
        assertEquals("testing", xml.getName(xml.getRootID()));
    }


    /**
     * The tree to create
     */
    private int[][] tree1 = { { 1 }, {}, {}, { 0 } };

    /**
     * Constructs an object for testing LinkedPluginLoaders
     *
     * @param arg0 The name of the test
     */
    public LinkedClassLoaderTest(String arg0) {
        super(arg0);
    }

    /**
     * Initializes this test before each test case is run.
     *
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // testCount is 0 only for the first test since the last cleanup.
        if (testCount == 0) {
            TestFileBuilder.ensureJarDir();
        }
        // Resets the manager's shared loader so no earlier test's loader state carries over.
        ClassLoaderManager.resetSharedLoader();

        utils = new ClassLoaderUtils(this);
        utils.setNestedManager(utils);


    }

    /**
     * Called at the end of every test method
     *
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {
        super.tearDown();
        // After the last counted test, directories are removed and the counter is reset so a later
        // run starts over.
        if (testCount == maxTestCount) {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;
        }
    }

    /**
     * mods needs at least four entries. tree[i] lists the indices plugin i links to, and a null
     * tree skips linking and establishLink. All links are added before any establishLink call.
     */
    private void initLoaders(String[] mods, int[][] tree) throws ClassLoaderException {
        for (int i = 0; i < 4; ++i) {
            initLoader(i, mods[i]);
        }

        if (tree != null) {
            for (int i = 0; i < tree.length; ++i) {
                int[] links = tree[i];
                for (int j = 0; j < links.length; ++j) {
                    // The key is the link's position j, so for tree1 plugin 3 stores plugin 0
                    // under "0".
                    plugins[i].getLinkedPlugins().add(Integer.toString(j), plugins[links[j]]);
                }
            }

            for (int i = 0; i < 4; ++i) {
                loaders[i].establishLink();
            }
        }
    }

    private LinkedPluginLoader initLoader(int idx, String module) throws ClassLoaderException {
        LinkedPluginLoader loader = new TestLinkedPluginLoader(this.getClass().getClassLoader());
        loaders[idx] = loader;
        plugins[idx] = new MockDesktopPlugin();
        plugins[idx].setModule(module);


        for (int i = 0, m = utils.PUBLISHED[idx].length; i < m; ++i) {
            plugins[idx].getPublishedClasses().add(utils.PUBLISHED[idx][i]);
        }

        File[] files = utils.getTestPluginFiles(idx);
        for (int i = 0, m = files.length; i < m; ++i) {
            plugins[idx].addFile(files[i]);
        }

        // The plugin is assigned only after its module, published classes and files are set.
        loaders[idx].assignPlugin(plugins[idx]);
        return loader;
    }

    /**
     * Returns a readable name for the given loader.
     * @param loader the loader to name
     * @return the loader's name, or "Unknown Loader" if it is not one of this test's loaders
     */
    public String getLoaderName(ClassLoader loader) {
        String result = "Unknown Loader";
        for (int i = 0; i < loaders.length; ++i) {
            // Uses identity, so only the exact loader instances created here are named.
            if (loaders[i] == loader) {
                result = "loader" + Integer.toString(i);
                break;
            }
        }
        return result;
    }

    static Class testClassCache;

    static Class classForName(String className) {
        Class result;
        try {
            result = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrows as an Error, which needs no throws clause, so the static field initializer
            // can call this.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return result;
    }

}
