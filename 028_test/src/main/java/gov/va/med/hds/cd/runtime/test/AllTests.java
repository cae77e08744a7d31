/*
 * Gathers the runtime test classes into one named JUnit suite, which a runner picks up through the
 * static suite() method.
 */
package gov.va.med.hds.cd.runtime.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Public JUnit test suite.
 */
public class AllTests {
	/**
	 * Public JUnit test suite.
	 * @return test
	 */
	public static Test suite() {
		// The name only labels the suite in runner output; it does not pick which tests run.
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.runtime.test");
		//$JUnit-BEGIN$
		suite.addTestSuite(VersionComparatorTest.class);
		// Classes run in the order they are added, and each contributes one test per public test
		// method.
		suite.addTestSuite(PluginDescriptorTest.class);
		suite.addTestSuite(PluginDescriptorMapTest.class);
		suite.addTestSuite(PluginDescriptorComparatorTest.class);
		suite.addTestSuite(ValidDOMPluginReaderTest.class);
		suite.addTestSuite(ValidTreeDataPluginReaderTest.class);
		suite.addTestSuite(InvalidDOMPluginReaderTest.class);
		suite.addTestSuite(InvalidTreeDataPluginReaderTest.class);
		suite.addTestSuite(PluginRegistryTest.class);
		suite.addTestSuite(ValidPluginRegistryReaderTest.class);
		suite.addTestSuite(InvalidPluginRegistryReaderTest.class);
		// ActivePluginManagerTest has a String-name constructor, which the reflective suite
		// builder uses to make one instance per test method.
		suite.addTestSuite(ActivePluginManagerTest.class);
		suite.addTestSuite(RuntimeTest.class);
		suite.addTestSuite(Log4JLoggingTest.class);
		suite.addTestSuite(ConfigurationElementLogConfiguratorTest.class);
		suite.addTestSuite(DesktopLayoutTest.class);
		//$JUnit-END$
		return suite;
	}
}
