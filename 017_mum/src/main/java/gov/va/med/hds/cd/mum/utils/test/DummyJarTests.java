/*
 * Tests classes loaded from jars that are built while the tests run. One test registers two
 * generated jars with a shared class loader and checks the classes it loads. The other runs Boot
 * with a startup class from a jar and checks that a flag file appears. The test case also acts as
 * Boot's abort manager and startup-info factory, so setUp and tearDown install it into Boot's
 * static state and remove it again. A static counter shared by all instances lets the first test
 * create the root test directories and the last test erase them.
 */
package gov.va.med.hds.cd.mum.utils.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStartupInfoFactory;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.IIgnoreStartup;
import gov.va.med.hds.cd.mum.loader.test.TestSharedClassLoader;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;

import junit.framework.TestCase;

/**
 * Tests loading classes from generated test jars and running a startup class through Boot.
 * 
 *
 */
public class DummyJarTests extends TestCase implements IAbortManager, IStartup,
		IIgnoreStartup, IBootConstants, IStartupInfoFactory 
{
	
	public DummyJarTests(String name) {
		super(name);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		// Turned off for the test run; tearDown turns it back on.
		Boot.setDoSplashScreen(false);
		// From here on Boot gets its startup info from createStartupInfo, which reads jarFile, so
		// initJar must run before Boot starts.
		Boot.assignStartupInfoFactory(this);
		// Each test raises testCount in its body, after setUp, so the count is zero only before
		// the first test and the directories are created once.
		if (testCount == 0) TestFileBuilder.initRootTestDirs();
		// Drops any abort that an earlier test recorded.
		error = null;
	}
	
	protected void tearDown() throws Exception {
		super.tearDown();
		// When the last counted test ends, the shared directories are erased and the counter is
		// reset so that a later run of the suite starts again from zero.
		if (testCount == maxTestCount) {
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}
		Boot.setDoSplashScreen(true);
		Boot.assignStartupInfoFactory(null);
	}
	
	static Class dummyJarTestsClass, iStartupClass;
	private File jarFile = null;
	private SharedClassLoader loader;
	/**
	 * These are static because JUnit builds a new instance for each test method. maxTestCount is
	 * computed once, when the class is initialized.
	 */
	private static int testCount = 0, maxTestCount = TestFileBuilder
			.numTests(dummyJarTestsClass != null ? dummyJarTestsClass
					: (dummyJarTestsClass = classForName("gov.va.med.hds.cd.mum.utils.test.DummyJarTests")));
	private File flagFile;

    public void testStartupClassLoader() throws NoSuchMethodException, FileNotFoundException, IOException, ClassNotFoundException {
	    testCount++;
	    
	    initJar();
        
        // The second jar holds only Update2, so the loader has to find classes in both registered
        // files.
        File jar2 = TestFileBuilder.createTestJar(true, "AnotherTestJar.jar", null, null, 
                new String[] { update2ClassFile }, new String[] { update2Class });
        
        loader = new TestSharedClassLoader(getClass().getClassLoader());
        loader.registerFile(jarFile);
        loader.registerFile(jar2);
        assertTrue(jarFile.exists());
        assertNotNull(loader);
        
        Class cls = loader.loadClass(dummyClass);
        assertNotNull(cls);
        // A null parameter-type array asks reflection for the no-argument TestMethod.
        Method meth = cls.getMethod("TestMethod", null);
        assertNotNull(meth);
        
        cls = loader.loadClass(updateClass);
        assertNotNull(cls);
        assertHasStartup(cls);
        
        cls = loader.loadClass(update2Class);
        assertNotNull(cls);
        assertHasStartup(cls);
    }

    public void testPassThrough() throws Throwable {
	    testCount++;
	    
	    initJar();
	    
	    
	    // Boot now reports failures to abort(), which stores them in error.
	    Boot.assignAbortManager(this);
	    
	    try {
	        assertNull(error);
	        assertFalse(flagFile.exists());
	        Boot.assignStartupClass(updateClass);
	        // Passes an argument Boot does not know. The test expects the run to reach the Update
	        // startup class anyway.
	        Boot.main(getClass().getClassLoader(), new String[] { "-commandUnknowToTheBoot" });
	        // Rethrows Boot's abort cause so that the test fails with the real error.
	        if (error != null) throw error;
	        assertTrue(flagFile.exists());
        }
        finally {
            // Reset in finally so Boot's static settings do not leak into other tests.
            Boot.assignAbortManager(null);	        
            Boot.assignStartupClass(null);
	    }
    }
    
	private void initJar() throws IOException, ClassNotFoundException, FileNotFoundException
    {
        // Builds the jar only once per instance. The flag file sits next to it and is expected to
        // appear only after Update has run.
        if (jarFile == null) {
    	    jarFile = TestFileBuilder.createTestJar(true, jarName, null, null, 
    	            resources, names);
    	    flagFile = new File(jarFile.getParentFile(), "UpdateRun.flag");
        }
    }

	private String jarName = "mum.jar";
	private String dummyClass = "mumtest.boot.Dummy";
	private String updateClass = "mumtest.boot.Update";
    private String update2Class = "mumtest.boot.Update2";
    private String rootPath = "gov/va/med/hds/cd/mum/utils/test/testfiles/";
	private String dummyClassFile = rootPath + "Dummy.cls";
	private String updateClassFile = rootPath + "Update.cls";
	private String update2ClassFile = rootPath + "Update2.cls";
	
	/**
	 * These two arrays are paired by index, class name with class resource.
	 */
	private String[] names = new String[] { dummyClass, updateClass };
	private String[] resources = new String[] { dummyClassFile, updateClassFile };

    private void assertHasStartup(Class cls) {
        // Only the interfaces that the class declares directly are checked, so an interface
        // inherited from a superclass does not count.
        Class[] interfaces = cls.getInterfaces();
        boolean boom = true;
        for (int i = 0; i < interfaces.length; i++) {
            // Compares names rather than Class objects, so IStartup still matches when the
            // generated jar's loader has loaded its own copy.
            if (interfaces[i].getName().equals((iStartupClass != null ? iStartupClass : (iStartupClass = classForName("gov.va.med.hds.cd.mum.boot.IStartup")))
                    .getName())) {
                boom = false;
                break;
            }
        }

        if (boom) {
            fail(cls + "should have shown " + (iStartupClass != null ? iStartupClass : (iStartupClass = classForName("gov.va.med.hds.cd.mum.boot.IStartup"))).getName()
                    + " implementation");
        }
    }

    private Throwable error;
    /**
     * Keeps the throwable and ignores warnUser.
     */
    public void abort(Throwable e, boolean warnUser) {
        error = e;
    }

    /**
     * Left empty; it exists only to satisfy IStartup.
     */
    public void run(IStartupInfo info) {
    }

    public IStartupInfo createStartupInfo(String[] args) {
        TestStartupInfo info = new TestStartupInfo(args);
        info.setStartupDirectory(jarFile.getParentFile());
        return info;
    }

	static Class classForName(String className) {
		try { return Class.forName(className); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
