/*
 * Exercises SharedClassLoader by building it with this test as its IFileLoaderFactory, so that
 * each registerFile call gets a TestFileLoader that records whether the loader read data through
 * it. setUp copies sample jars, a DLL with its jar and a manifest into the test jar directory once
 * per run, and tearDown erases that directory after the last counted test. Each test calls
 * newLoader, registers files with or without package lists, then loads classes or resources and
 * checks which file loaders were read. A file loader's index in fileLoaders is the order its file
 * was registered on the current loader.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.FileLoader;
import gov.va.med.hds.cd.mum.boot.loader.IDataBuffer;
import gov.va.med.hds.cd.mum.boot.loader.IFileLoader;
import gov.va.med.hds.cd.mum.boot.loader.IFileLoaderFactory;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.WinUtils;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class SharedClassLoaderTest extends TestCase implements IFileLoaderFactory, IConfigConstants, IMUMTestConstants, IBootConstants {

    /**
     * Package names passed as search lists to registerFile; pkg2 names the plugin.three package
     * and pkg3 the plugin.two package, matching jar2 and jar3/jar4 below.
     */
    private String pkg1 = "mumtest.plugin.one";
    private String pkg1pub = "mumtest.plugin.one.published";
    private String pkg1res = "mumtest.plugin.one.resources";
    private String pkg2 = "mumtest.plugin.three";
    private String pkg3 = "mumtest.plugin.two";
    private String pkg4 = "mumtest.plugin.two.whatever";

    /**
     * Counts tests started in this run and is shared across the separate instance JUnit creates
     * for each test method. Zero tells setUp to copy the resource files, and reaching maxTestCount
     * makes tearDown erase them and reset it, so each test method must increment it exactly once
     * or the directories are never erased.
     */
    private static int testCount = 0;
    private static int maxTestCount = TestFileBuilder.numTests
        (SharedClassLoaderTest.class);

    /**
     * Resource paths relative to the test's class loader, used only to locate the files setUp
     * copies.
     */
    private String root = "gov/va/med/hds/cd/mum/";
    private String rootDir = root + "config/testdata/plugins/";
    private String testLibClass = "mumtest.dlltester.jni.simpledll.SimpleDll";
    private String libRoot = root + "loader/test/testdata/libtest/";
    private String dllName = "simpledll.dll";
    private String dllJarName = "TestJar.jar";
    private String dllJarPath = libRoot + dllJarName;
    private String dllPath = libRoot + dllName;
    private String dllMethodName = "call";
    private String manifestPath = root + "config/testdata/manifests/manifest1.xml";

    /**
     * Copied files: jar1 from one.jar, jar2 from three.jar, jar3 (sortedD.jar) from two7.jar and
     * jar4 (sortedC.jar) from two8.jar, all in TestFileBuilder's jar directory.
     */
    private File jar1;
    private File jar2;
    private File jar3;
    private File jar4;
    private File dll;
    private File dllJar;
    private File manifest;
    /**
     * TestFileLoaders in the order getNewLoader created them; newLoader clears it, so index 0 is
     * the first file registered on the current loader.
     */
    private List fileLoaders;

    private SharedClassLoader loader;

    public SharedClassLoaderTest (String arg0) {
        super(arg0);
    }

    protected void setUp() throws Exception {
        super.setUp();

        if (testCount == 0) {
            TestFileBuilder.ensureJarDir();
        }

        ClassLoaderManager.resetSharedLoader();

        // File objects are rebuilt in every setUp because each test method runs on a new instance,
        // but the files themselves are copied only once per run.
        jar1 = new File(TestFileBuilder.getJarDir(), "sortedA.jar");
        jar2 = new File(TestFileBuilder.getJarDir(), "sortedB.jar");
        jar3 = new File(TestFileBuilder.getJarDir(), "sortedD.jar");
        jar4 = new File(TestFileBuilder.getJarDir(), "sortedC.jar");
        dll = new File(TestFileBuilder.getJarDir(), dllName);
        dllJar = new File(TestFileBuilder.getJarDir(), dllJarName);
        manifest = new File(TestFileBuilder.getJarDir(), "manifest.xml");

        //only need to copy resources and only need to do it once
        if (testCount == 0) {
            // This local loader is the test's own class loader, which hides the SharedClassLoader
            // field and supplies the resources being copied.
            ClassLoader loader = this.getClass().getClassLoader();
            URL url;

            url = loader.getResource(rootDir+"one/one.jar");
            FileUtilities.copy(url, jar1);

            url = loader.getResource(rootDir+"three/three.jar");
            FileUtilities.copy(url, jar2);

            url = loader.getResource(rootDir+"two/two7.jar");
            FileUtilities.copy(url, jar3);

            url = loader.getResource(rootDir+"two/two8.jar");
            FileUtilities.copy(url, jar4);

            url = loader.getResource(dllPath);
            FileUtilities.copy(url, dll);

            url = loader.getResource(dllJarPath);
            FileUtilities.copy(url, dllJar);

            url = loader.getResource(manifestPath);
            FileUtilities.copy(url, manifest);

            // deleteOnExit still removes the copies when a run stops before tearDown reaches
            // maxTestCount.
            jar1.deleteOnExit();
            jar2.deleteOnExit();
            jar3.deleteOnExit();
            jar4.deleteOnExit();
            dll.deleteOnExit();
            dllJar.deleteOnExit();
            manifest.deleteOnExit();
        }

        fileLoaders = new ArrayList();
    }

    protected void tearDown() throws Exception {
        super.tearDown();

        // Disposes the last loader built by newLoader; testInvalidClassLoader never sets the
        // field, so it stays null for that test.
        if (loader != null) loader.dispose();
        // Only after the last counted test are the files erased and the counter reset, so a later
        // run in the same JVM copies them again.
        if (testCount == maxTestCount) {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;
        }
    }

    /**
     * Uses the one-argument constructor, with no factory, because it only checks registerFile's
     * argument errors: null must raise NullPointerException and a path that does not exist must
     * raise FileNotFoundException.
     */
    public void testInvalidClassLoader() throws FileNotFoundException {
        testCount++;
        File file;

        try {
            new TestSharedClassLoader(this.getClass().getClassLoader()).registerFile(null);
            fail("Should have thrown a NullPointerException");
        } catch (NullPointerException e) {
            //this is a successful condition
        }

        file = new File ("arweq/rweq/rqwe/rweq/rbfjdkfjdksla");
        try {
            new TestSharedClassLoader(this.getClass().getClassLoader()).registerFile(file);
            fail("Should have thrown a FileNotFound exception");
        } catch (FileNotFoundException e) {
            //this is a successful condition
        }
    }

    /**
     * With one jar and no package list, each lookup reads that jar: classes of CLASSES[0] load
     * from it, and names from CLASSES[1] still reach its getData before ClassNotFoundException.
     */
    public void testSingleJar() throws ClassNotFoundException, FileNotFoundException {
        Class cls;
        String[] classes;

        testCount++;
        newLoader();

        loader.registerFile(jar1);
        assertEquals(1, fileLoaders.size());

        classes = ClassLoaderUtils.CLASSES[0];
        //test contents of 1st jar
        for (int j = 0; j < classes.length; j++) {
            // wasCalled clears the flag, so this assertFalse both checks and resets it, and the
            // assertTrue after loadClass reflects only that one lookup.
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
        }

        //test contents of 2nd jar
        classes = ClassLoaderUtils.CLASSES[1];
        for (int j = 0; j < classes.length; j++) {
            try {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                cls = loader.loadClass(classes[j]);
                fail("Should not have found class " + classes[j]);
            } catch (ClassNotFoundException e) {
                assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            }
        }
    }

    /**
     * With two jars and no package lists, each class of CLASSES[0] must come from jar1 alone and
     * each of CLASSES[2] from jar2 alone, and the other jar is never read.
     */
    public void testMultipleJarsAutoDetect() throws ClassNotFoundException, FileNotFoundException {
        Class cls;
        String[] classes;

        testCount++;
        newLoader();

        loader.registerFile(jar1);
        loader.registerFile(jar2);
        assertEquals(2, fileLoaders.size());

        classes = ClassLoaderUtils.CLASSES[0];
        //test contents of 1st jar
        for (int j = 0; j < classes.length; j++) {
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
        }

        classes = ClassLoaderUtils.CLASSES[2];
        //test contents of 2nd jar
        for (int j = 0; j < classes.length; j++) {
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
        }

        classes = ClassLoaderUtils.CLASSES[1];
        //test non-existant class names
        for (int j = 0; j < classes.length; j++) {
            try {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
                cls = loader.loadClass(classes[j]);
                fail("Should not have found class " + classes[j]);
            } catch (ClassNotFoundException e) {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            }
        }
    }

    /**
     * Checks how the package list given to registerFile limits which registered file is read for a
     * class name.
     */
    public void testPackageLists() throws ClassNotFoundException, FileNotFoundException {
        Class cls;
        String[] classes;
        int idx;
        List packages = new ArrayList();

        testCount++;
        newLoader();

        //test jar is not searched if its package list is empty
        loader.registerFile(jar1, packages);
        assertEquals(1, fileLoaders.size());
        classes = ClassLoaderUtils.CLASSES[0];
        for (int j = 0; j < classes.length; j++) {
            try {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                cls = loader.loadClass(classes[j]);
                fail("Should not have found class " + classes[j]);
            } catch (ClassNotFoundException e) {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            }
        }

        //test simple package list
        newLoader();
        packages.add(pkg1);
        loader.registerFile(jar1, packages);
        assertEquals(1, fileLoaders.size());
        for (int j = 0; j < classes.length; j++) {
            // The package is the class name up to its last dot, so a.b.C gives a.b; only classes
            // whose package equals pkg1 exactly load, and the rest fail without reading jar1.
            idx = classes[j].lastIndexOf('.');
            if (pkg1.equals(classes[j].substring(0, idx))) {
                cls = loader.loadClass(classes[j]);
                assertEquals(classes[j], cls.getName());
                assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            } else {
                try {
                    cls = loader.loadClass(classes[j]);
                    fail("Should not have found class " + classes[j]);
                } catch (ClassNotFoundException e) {
                    assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                }
            }
        }

        //test publish package
        newLoader();
        // jar1 is registered twice: first with the list still holding pkg1 from the step above,
        // then with only pkg1pub, which gives two file loaders over the same file.
        loader.registerFile(jar1, packages);
        packages.clear();
        packages.add(pkg1pub);
        loader.registerFile(jar1, packages);
        assertEquals(2, fileLoaders.size());
        // Every class of CLASSES[0] must now load: those in pkg1 exactly through the first loader,
        // and all others through the second.
        for (int j = 0; j < classes.length; j++) {
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            idx = classes[j].lastIndexOf('.');
            if (pkg1.equals(classes[j].substring(0, idx))) {
                assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            } else {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            }
        }

        //test multiple jars with same package in lists - first is default
        newLoader();
        packages.clear();
        packages.add(pkg2);
        packages.add("");
        loader.registerFile(jar1, packages);
        loader.registerFile(jar2, packages);
        loader.registerFile(jar3, packages);
        assertEquals(3, fileLoaders.size());
        classes = ClassLoaderUtils.CLASSES[2];
        // For CLASSES[2], jar1 and jar2 are read on every lookup and jar3 is never read.
        for (int j = 0; j < classes.length; j++) {
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            assertFalse(((TestFileLoader)fileLoaders.get(2)).wasCalled());
        }

        //...same test as above, but with different search order
        newLoader();
        loader.registerFile(jar3, packages);
        loader.registerFile(jar1, packages);
        loader.registerFile(jar2, packages);
        assertEquals(3, fileLoaders.size());
        // After reordering to jar3, jar1, jar2, the first-registered jar3 is never read, while
        // jar1 and jar2 are read on every lookup.
        for (int j = 0; j < classes.length; j++) {
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(2)).wasCalled());
        }

        //test multiple jars with diff. packages in lists, and a same-name subpacket
        newLoader();
        packages.clear();
        packages.add(pkg3);
        packages.add(pkg4);
        loader.registerFile(jar3, packages);
        loader.registerFile(jar4, packages);
        loader.registerFile(jar1, packages);
        loader.registerFile(jar2, packages);
        assertEquals(4, fileLoaders.size());
        classes = ClassLoaderUtils.CLASSES[1];
        // With lists [pkg3, pkg4], jar3 is read only for names without "whatever" in them, and
        // jar4, jar1 and jar2 are read on every lookup of CLASSES[1].
        for (int j = 0; j < classes.length; j++) {
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            boolean inThree = classes[j].indexOf("whatever") < 0;
            assertEquals(inThree, ((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(2)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(3)).wasCalled());
        }
    }

    public void testMixed() throws ClassNotFoundException, FileNotFoundException {
        Class cls;
        String[] classes;
        List packages;

        testCount++;
        newLoader();

        //search only 1st jar
        loader.registerFile(jar1);
        assertEquals(1, fileLoaders.size());
        classes = ClassLoaderUtils.CLASSES[0];
        for (int j = 0; j < classes.length; j++) {
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
        }

        //test contents of 2nd jar
        classes = ClassLoaderUtils.CLASSES[2];
        for (int j = 0; j < classes.length; j++) {
            try {
                assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
                cls = loader.loadClass(classes[j]);
                fail("Should not have found class " + classes[j]);
            } catch (ClassNotFoundException e) {
                assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            }
        }

        packages = new ArrayList();
        packages.add(pkg2);
        packages.add("");

        //search 1st, then 2nd jar
        newLoader();
        // jar1 has no list and jar2 lists pkg2, so CLASSES[0] loads only through jar1 and
        // CLASSES[2] only through jar2, without jar1 being read.
        loader.registerFile(jar1);
        loader.registerFile(jar2, packages);
        assertEquals(2, fileLoaders.size());
        classes = ClassLoaderUtils.CLASSES[0];
        for (int j = 0; j < classes.length; j++) {
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
        }
        classes = ClassLoaderUtils.CLASSES[2];
        for (int j = 0; j < classes.length; j++) {
            cls = loader.loadClass(classes[j]);
            assertEquals(classes[j], cls.getName());
            assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
            assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
        }
    }

    public void testDLLLoad() throws ClassNotFoundException, InstantiationException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, MalformedURLException, FileNotFoundException {
        Class cls;
        Object obj;
        Method method;
        String param;
        URL url;

        // Incremented before the platform check so tearDown's count still reaches maxTestCount
        // when the body is skipped.
        testCount++;
        if (WinUtils.notWindows()) {
            //this test only works on windows because of the .dll file
            return;
        }
        newLoader();

        // Both the jar holding testLibClass and the DLL are registered; invoking call with a
        // string must return an equal string.
        loader.registerFile(dllJar);
        loader.registerFile(dll);

        //test loading of .class (from irrelevant jar)
        cls = loader.loadClass(this.testLibClass);
        
        obj = cls.newInstance();

        //test loading of .dll
        param = "testing 1..2..3..";
        method = cls.getMethod(dllMethodName , param.getClass());
        assertEquals(param, method.invoke(obj, param));
        
        //test locating the .dll as a resource
        url = loader.getResource(dll.toURL().getPath());
        assertNotNull(url);
        assertEquals(url.toString(), dll.toURL().toString());
    }
    
    public void testResourceLocation() throws MalformedURLException, FileNotFoundException, TreeDataException {
        List packages;
        URL url;
        ILoadableTreeData data;
        // This int holds the tree's root ID and hides the String field of the same name inside
        // this method.
        int root;
        
        testCount++;
        packages = new ArrayList();
        packages.add(pkg1);
        packages.add(pkg1pub);
        packages.add(pkg1res);
        packages.add("");

        newLoader();

        // jar2 without a list serves a packaged class, a default-package class and a plain text
        // resource.
        loader.registerFile(jar2);
        url = loader.getResource("mumtest/plugin/three/TestClassFive.class");
        assertNotNull(url);
        url = loader.getResource("DefaultPkgCls.class");
        assertNotNull(url);
        url = loader.getResource("DummyResource.txt");
        assertNotNull(url);

        // jar1 is listed with pkg1, its published and resources packages and an empty name;
        // test.xml from the resources package must parse to a root named testing with children
        // one, two and three.
        loader.registerFile(jar1, packages);
        url = loader.getResource("mumtest/plugin/one/TestClassOne.class");
        assertNotNull(url);
        url = loader.getResource("mumtest/plugin/one/resources/test.xml");
        assertNotNull(url);
        data = TreeDataFactory.newSimpleXMLTreeData();
        data.load(url);
        root = data.getRootID();
        assertEquals("testing", data.getName(root));
        assertEquals(3, data.getChildCount(root));
        assertEquals("one", data.getName(data.getChildID(root, 0)));
        assertEquals("two", data.getName(data.getChildID(root, 1)));
        assertEquals("three", data.getName(data.getChildID(root, 2)));

        // A class from jar2 is still found after jar1 is added with a list.
        url = loader.getResource("mumtest/plugin/three/TestClassSix.class");
        assertNotNull(url);
        
        // jar2 is registered again, now with jar1's list, followed by the manifest file; the
        // manifest is found by its own URL path and must parse to root plugin with children
        // prerequisites and extension-points.
        loader.registerFile(jar2, packages);
        loader.registerFile(manifest);
        url = loader.getResource(manifest.toURL().getPath());
        assertNotNull(url);
        assertEquals(manifest.toURL().toString(), url.toString());
        data = TreeDataFactory.newSimpleXMLTreeData();
        data.load(url);
        root = data.getRootID();
        assertEquals("plugin", data.getName(root));
        assertEquals(2, data.getChildCount(root));
        assertEquals("prerequisites", data.getName(data.getChildID(root, 0)));
        assertEquals("extension-points", data.getName(data.getChildID(root, 1)));
    }

    /**
     * Disposes any previous loader and builds a new one with this test as its factory, so
     * registerFile calls come back to getNewLoader; clearing fileLoaders restarts the indices the
     * tests check.
     */
    private void newLoader() {
        if (loader != null) {
            loader.dispose();
        }

        loader = new TestSharedClassLoader(this.getClass().getClassLoader(), this);
        fileLoaders.clear();
    }

    /**
     * Factory callback; appending here is why the tests can assert that fileLoaders.size() equals
     * the number of registerFile calls on the current loader.
     */
    public IFileLoader getNewLoader(File file) {
        IFileLoader loader = new TestFileLoader(file);

        fileLoaders.add(loader);
        return loader;
    }

    /**
     * FileLoader that records any getData call, so a test can see which registered file a lookup
     * read.
     */
    private static class TestFileLoader extends FileLoader {
        private boolean called;

        public TestFileLoader (File file) {
            super(file);
        }

        /**
         * Sets the flag before delegating, so a read that throws IOException still counts as
         * called.
         */
        public IDataBuffer getData(String name) throws IOException {
            called = true;
            return super.getData(name);
        }

        /**
         * Read-and-clear: returns whether getData ran since the previous check, then resets the
         * flag.
         */
        boolean wasCalled() {
            boolean result = called;

            called = false;
            return result;
        }
    }
}
