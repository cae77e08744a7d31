/*
 * Gathers the site and server-date DAO tests into one suite wrapped in a TestSetup, so the runtime
 * is built and logged in once before every test and shut down once after. oneTimeSetUp loads
 * plugin descriptors and settings into a TestRuntime, then publishes it through
 * IntegrationTestRuntimeContextHolder, where each AbstractTestCase.setUp reads it. The security
 * plugin is kept in a static field so teardown can log out the same instance it logged in.
 */
package gov.va.med.hds.util.m.test;

import gov.va.med.hds.cd.runtime.internal.Runtime;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ConnectionFailedException;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.InputStream;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	private static ISecurity securityPlugin = null;
	
	public static void main(String[] args) {
		junit.textui.TestRunner.run(AllTests.class);
	}
	
	public static Test suite() {
	
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.util.m.test");
		
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(SiteDAOTest.class));
		suite.addTest(new TestSuite(ServerDateDAOTest.class));
		//$JUnit-END$
		
		TestSetup wrapper = new TestSetup(suite) {
			// Runs once for the whole wrapped suite rather than per test.
			protected void setUp() throws Exception, ConnectionFailedException {
				oneTimeSetUp();
			}

			protected void tearDown() throws Exception, SecurityException {
				oneTimeTearDown();
			}		
		};
		
		return wrapper;
	}
	
	public static void oneTimeSetUp() throws Exception, ConnectionFailedException {
		TestRuntime runtime = new TestRuntime();
		// read the plugin descriptor file
		InputStream stream = AllTests.class.getResourceAsStream("registry.xml");
		// Plugin descriptors are read before settings, and both resources resolve relative to this
		// class's package.
		runtime.readPluginDescriptors(stream);
		// read the runtime settings
		stream = AllTests.class.getResourceAsStream("CacheSettings.xml");
		runtime.readSettings(stream);
		// This must happen before any test's setUp, which reads the holder.
		IntegrationTestRuntimeContextHolder.setInstance(runtime);
		securityPlugin = (ISecurity)runtime.getPluginInstance("gov.va.med.hds.cd.security");
		securityPlugin.login();
	}
	
	public static void oneTimeTearDown() throws SecurityException, Exception {
		securityPlugin.logout();
		// shutdown and release the runtime
		Runtime runtime = (Runtime)IntegrationTestRuntimeContextHolder.getInstance();
		runtime.shutdown();
	}

}
