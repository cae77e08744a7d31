package gov.va.med.hds.cd.mum.boot.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.BootFailureException;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.StatusNotifierFactory;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;

import java.net.URL;

import junit.framework.TestCase;

/**
 * Tests the Boot functionality 
 * 
 *
 */
public class BootTest extends TestCase implements IAbortManager, IBootConstants, IStatusNotifier {
	/**
	 * Set by abort() instead of ending the process, so each test can read it after Boot.main
	 * returns.
	 */
	private Throwable error;
	private boolean splashCalled;
	/**
	 * True only if close() ran while no error had been recorded yet, meaning the splash closed
	 * before the abort.
	 */
	private boolean closedBeforeError;
	
	
	
	/**
	 * Test a bad java version string
	 * @throws BootFailureException
	 */
	public void testBadJVMVersion() throws BootFailureException {
		// setUp clears error, so a non-null value here means state leaked from elsewhere.
		assertNull(error);
		
		// java.version is a process-wide property. The finally block restores it so later tests
		// see the real value.
		String oldVersion = System.getProperty("java.version");
		try {
			error = null;
			// Each case clears error first, so an error left by the previous call cannot satisfy
			// the next assertion.
			System.setProperty("java.version", "0.5.5_");
			Boot.main(getClass().getClassLoader(), null);
			// The classes must match exactly, so a subclass of the expected exception fails this
			// check.
			assertTrue(error.getClass().equals(gov.va.med.hds.cd.mum.boot.IncompatibleVersionException.class));
			
			error = null;
			System.setProperty("java.version", "1.2.5");
			Boot.main(getClass().getClassLoader(), null);
			assertTrue(error.getClass().equals(gov.va.med.hds.cd.mum.boot.IncompatibleVersionException.class));
		
			error = null;
			System.setProperty("java.version", "1.4.0_dfsaf");
			Boot.main(getClass().getClassLoader(), null);
			assertTrue(error.getClass().equals(gov.va.med.hds.cd.mum.boot.IncompatibleVersionException.class));
		} finally {
			System.setProperty("java.version", oldVersion);
		}
	}
	
	/**
	 * Tests that the bootstrap aborts if we're not running within a startup jar
	 */
	public void testBootOutsideJar() {
		// A "jar" protocol means these classes run from a jar. There the outside-jar failure
		// cannot be provoked, so the test returns early.
		URL testResourceURL = getClass().getClassLoader().getResource(getClass().getName().replace('.','/') + ".class");
		boolean inJar = testResourceURL.getProtocol().equals("jar");
		
		//if this is in a jar, just return
		if (inJar)
			return;
			
		Boot.main(getClass().getClassLoader(), null);
		assertNotNull(error);
		assertEquals(BootFailureException.class, error.getClass());
		assertEquals(IBootConstants.NO_STARTUP_JAR_FOUND, error.getMessage());
	}
	
	
	/**
	 * Test that if an error occurs on form splash, we shut down the form
	 * @throws Throwable
	 */
	public void testSplashCloseOnError() throws Throwable {
		//test with a status notifier that records whether close was called, make sure we have error and form is closed
		Boot.setDoSplashScreen(true);
		// This test records notifier calls itself. The finally block clears the notifier so other
		// tests are not affected.
		StatusNotifierFactory.assignStatusNotifier(this);
		try {
			closedBeforeError = false;
			Boot.main(getClass().getClassLoader(), null); // should abort on form
			assertNotNull(error);
			assertTrue(closedBeforeError);
			assertTrue(splashCalled);
		} finally {
			StatusNotifierFactory.assignStatusNotifier(null);
		}
	}
	
	
	/**
	 * Test that no splash display is called on silent update
	 */
	public void testNoSplashOnSilentUpdate() {
		Boot.setDoSplashScreen(true);
		StatusNotifierFactory.assignStatusNotifier(this);
		try {
			// With -silent, boot is still expected to fail on the jar check. It must fail without
			// calling any notifier method.
			Boot.main(getClass().getClassLoader(), new String[] { "-silent" }); // should abort on jar, NOT on form
			assertNotNull(error);
			assertFalse(splashCalled);
		} finally {
			StatusNotifierFactory.assignStatusNotifier(null);
		}
	}


	/**
	 * @param name name of the test to run
	 */
	public BootTest(String name) {
		super(name);
	}



	/**
	 * setup the environment for testing
	 */
	protected void setUp() throws Exception {
		super.setUp();
		error = null;
		// Each test gets a fresh shared loader, so classes loaded by an earlier test do not carry
		// over.
		ClassLoaderManager.resetSharedLoader(); // make sure this is initialised with a new loader
		Boot.assignAbortManager(this);
		Boot.setDoSplashScreen(false);
		splashCalled = false;
	}
	

	/**
	 * teardown the environment for testing
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		// Restores the splash setting and removes this abort manager, since both are static Boot
		// state.
		Boot.assignAbortManager(null);
		Boot.setDoSplashScreen(true);
	}
	
	
	
	/*
	 * Implement interface methods to return status called on boots
	 */



	/**
	 * Store error instead of aborting
	 */
	public void abort(Throwable e, boolean warnUser) {
			// Recording instead of exiting lets Boot.main return control to the test.
			error = e;
	}



	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#showProgressBar(long, java.lang.String)
	 */
	public void showProgressBar(long maxValue, String message) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#updateProgressBar(long)
	 */
	public void updateProgressBar(long value) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#updateProgressBarMax(long)
	 */
	public void updateProgressBarMax(long value) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#updateProgressMessage(java.lang.String)
	 */
	public void updateProgressMessage(String message) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#hideProgressBar()
	 */
	public void hideProgressBar() {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#displayMessage(java.lang.String)
	 */
	public void displayMessage(String message) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#close()
	 */
	public void close() {
		splashCalled = true;
		// Marks the close only while no error has yet been recorded. testSplashCloseOnError
		// depends on this ordering.
		if (error == null) {
			closedBeforeError = true;
		}
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#setVersion(java.lang.String)
	 */
	public void setVersion(String version) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#showCancelButton(boolean)
	 */
	public void showCancelButton(boolean value) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#isCanceled()
	 */
	public boolean isCanceled() {
		// Never reports a cancel, so the notifier cannot stop the boot.
		splashCalled = true;
		return false;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#setCancelMessage(java.lang.String)
	 */
	public void setCancelMessage(String message) {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#beginDisplayUpdate()
	 */
	public void beginDisplayUpdate() {
		splashCalled = true;
	}
	/**
	 * @see gov.va.med.hds.cd.mum.boot.IStatusNotifier#endDisplayUpdate()
	 */
	public void endDisplayUpdate() {
		splashCalled = true;
	}
	
	
	}
