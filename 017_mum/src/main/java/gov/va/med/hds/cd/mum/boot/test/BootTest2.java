package gov.va.med.hds.cd.mum.boot.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStartupInfoFactory;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.net.URL;

import junit.framework.TestCase;

/**
 * Second set of boot tests, run against a test startup directory
 */
public class BootTest2 extends TestCase implements IAbortManager, IStartupInfoFactory, IBootConstants {
	/**
	 * Static because JUnit builds a new instance for each test method. It counts the tests run so
	 * far.
	 */
	private static int testCount = 0;
	/**
	 * When testCount reaches this value, tearDown deletes the test directories and resets the
	 * count.
	 */
	private static int maxTestCount = TestFileBuilder.numTests(BootTest2.class);

	private static final String TEST_MUM_DIR = "gov.va.med.hds.cd.mum_0.0.0.unitTestVersionOnly";
	private Throwable error;
	private File rootOverride;
	private File pluginsOverride;
	private File startupOverride;



	public BootTest2(String arg0) {
		super(arg0);
	}

	/**
	 * setup the environment for testing
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// The directories and the copied jar are created only before the first test. Later tests
		// reuse them.
		if (testCount == 0) {
			TestFileBuilder.initRootTestDirs();
		}
		rootOverride = TestFileBuilder.getDestFile();
		pluginsOverride = new File(rootOverride, "plugins");
		startupOverride = new File(pluginsOverride, TEST_MUM_DIR);

		// only do some things on the first test
		if (testCount == 0) {
			startupOverride.mkdirs();
			// copy the test jar into the startup directory
			File newMUM = new File(startupOverride, "mum.jar");
			URL oldMUM =
				getClass().getClassLoader().getResource(
					"gov/va/med/hds/cd/mum/boot/test/testdata/mum.jar");
			// Places the bundled test jar in the startup directory under the name mum.jar.
			FileUtilities.copy(oldMUM, newMUM);

		}
		ClassLoaderManager.resetSharedLoader(); // make sure this is initialised with a new loader
		Boot.assignAbortManager(this);
		Boot.assignStartupInfoFactory(this);
		Boot.setDoSplashScreen(false);
	}

	/**
	 * teardown the environment for testing
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		// Each test method must increment testCount first. Otherwise the directories are erased
		// too early or never.
		if (testCount == maxTestCount) {
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}

		Boot.assignAbortManager(null);
		Boot.assignStartupInfoFactory(null);
		Boot.setDoSplashScreen(true);
	}







	/**
	 * Checks that the boot failed with the expected cause, then clears the error
	 */
	private void assertFailure(Class cause) {
		//make sure we aborted
		assertNotNull(error);
		// Every startup failure must arrive as BootFailureException with
		// UNEXPECTED_STARTUP_FAILURE. The real exception is checked through getCause.
		assertEquals(gov.va.med.hds.cd.mum.boot.BootFailureException.class, error.getClass());
		assertEquals(UNEXPECTED_STARTUP_FAILURE, error.getMessage());
		// A null cause means the failure must carry no cause at all. Clearing error afterwards
		// allows several failures to be checked in one test.
		if (cause == null) {
			assertNull(error.getCause());
		} else {
			assertNotNull(error.getCause());
			assertEquals(cause, error.getCause().getClass());
		}
		// reset
		error = null;
	}

	/**
	 * Store error instead of aborting
	 */
	public void abort(Throwable e, boolean warnUser) {
		error = e;
	}

	public void testStartupLaunchErrors() throws Throwable {
		// Counted first so that tearDown can tell when the last test has run.
		testCount++;
		//use test class loader
		Boot.assignStartupClass("a.b.c.NonExistantClass");
		Boot.main(getClass().getClassLoader(), null); // should fail loading startup, error should be set
		assertFailure(ClassNotFoundException.class);

		// invalid startup class
		Boot.assignStartupClass("mumtest.internal.boot.BadStartupClass");
		Boot.main(getClass().getClassLoader(), null); // should fail loading startup, error should be set
		assertFailure(ClassCastException.class);

		// invalid startup class that throws exception when using default ctor
		Boot.assignStartupClass("mumtest.internal.boot.BadStartupClass2");
		Boot.main(getClass().getClassLoader(), null); // cause exception on instantiation
		assertFailure(InstantiationException.class);

	}
	public void testStartupLaunch() throws Throwable {
		testCount++;
		//use test class loader
		File f;
		f = new File(startupOverride, "StartupWasRun.Test");
		// The marker file must not exist beforehand, because the startup class is expected to
		// create it.
		assertFalse(f.exists());
		Boot.assignStartupClass("mumtest.internal.boot.StartupTest");
		Boot.main(getClass().getClassLoader(), null);
		// Rethrows the recorded abort so that its real cause appears in the test result.
		if (error != null) {
			throw error;
		}
		assertTrue(f.exists());
	}
	

	

	/**
	 * Return our test startup info object
	 */
	public IStartupInfo createStartupInfo(String[] args) {
		// Each override is applied only when set. A null value keeps the StartupInfo default.
		TestStartupInfo info = new TestStartupInfo(args);
		if (rootOverride != null) {
			info.setRootDirectory(rootOverride);
		}
		if (pluginsOverride != null) {
			info.setPluginsDirectory(pluginsOverride);
		}
		if (startupOverride != null) {
			info.setStartupDirectory(startupOverride);
		}
		return info;
	}

	

}
