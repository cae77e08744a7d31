/*
 * Checks that a class from a test jar, which relies on a native dll, can be loaded and run through
 * a DelegatingClassLoader wrapping a LinkedPluginLoader. setUp creates a fresh loader for each
 * test. addURL wraps each file in its own MockDesktopPlugin and assigns it to that loader, then
 * testLib1 adds the loader to the delegating loader and loads the class. The test returns without
 * checks when not on Windows.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderException;
import gov.va.med.hds.cd.mum.boot.loader.DelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.test.WinUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import junit.framework.TestCase;

/**
 * <p>
 * Title: LibraryTest
 * </p>
 * <p>
 * Description: Test the ability to load library files. Only runs on Windows.
 * </p>
 * 
 *  
 */
public class LibraryTest extends TestCase implements IConfigConstants,
        IMUMTestConstants
{
    /**
     * Resource path prefix that utils.getFile resolves together with the jar and dll names.
     */
    private String root="gov/va/med/hds/cd/mum/loader/test/testdata/libtest/";
    private String jar="TestJar.jar";
    private String dll="simpledll.dll";
    private String testLibClass=
        "mumtest.dlltester.jni.simpledll.SimpleDll";
    private String methodName="call";
    
    private LinkedPluginLoader loader;
    
    private static int testCount = 0;
    private static int maxTestCount = 
        TestFileBuilder.numTests(LibraryTest.class);

    private TestUtils utils;
    
    public void testLib1() throws ClassNotFoundException, 
            InstantiationException, NoSuchMethodException, 
            IllegalAccessException, InvocationTargetException, 
            ClassLoaderException
    {
        testCount++;
        // testCount is incremented before this check so the cleanup in tearDown still fires on
        // other platforms.
        if(WinUtils.notWindows()) 
            return;

        // The jar and the dll each become a separate plugin assigned to the same loader.
        addURL(jar);
        addURL(dll);
        
        ClassLoader parent = this.getClass().getClassLoader();
        DelegatingClassLoader dlgLoader = 
            new TestDelegatingClassLoader(ClassLoader.getSystemClassLoader());
        
        dlgLoader.addLoader(loader);
        
        Class cls=dlgLoader.loadClass(testLibClass);

        // Requires a public no-argument constructor; the method is looked up with a single String
        // parameter.
        Object obj=cls.newInstance();
        String param="testing 1..2..3..";
        Method mthd=cls.getMethod(methodName, new Class[]
                {param.getClass()});
        // Passes only if the method returns a String equal to the one it was given.
        assertEquals(param, mthd.invoke(obj, new Object[]
                {param}));
    }

    public LibraryTest(String arg0)
    {
        super(arg0);
    }

    protected void setUp() throws Exception
    {
        super.setUp();

        if(testCount == 0) {
            TestFileBuilder.ensureJarDir();
        }

        utils = new TestUtils(this);
        utils.setNestedManager(utils);

        ClassLoader parent = this.getClass().getClassLoader();
        // A new loader for each test keeps plugins assigned in one test out of the next.
        loader = 
            new TestLinkedPluginLoader(ClassLoader.getSystemClassLoader());
    }

    protected void tearDown() throws Exception
    {
        super.tearDown();
        if(testCount == maxTestCount) {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;            
        }
    }

    private void addURL(String fileName) throws ClassLoaderException {
        File file = utils.getFile(root+fileName);
        // Fails the test at once when the resource cannot be found, rather than assigning a null
        // file.
        assertNotNull(file);
        MockDesktopPlugin plugin = new MockDesktopPlugin();
        plugin.addFile(file);
        loader.assignPlugin(plugin);
    }

}
