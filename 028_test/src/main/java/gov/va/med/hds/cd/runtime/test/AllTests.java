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
		// The suite runs its test classes in the order they are added below.
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.runtime.test");
		//$JUnit-BEGIN$
		suite.addTestSuite(versionComparatorTestClass == null ? (versionComparatorTestClass = classForName("gov.va.med.hds.cd.runtime.test.VersionComparatorTest")) : versionComparatorTestClass);
		// Each test class is looked up by name once and cached in its static field. A misspelt
		// name makes suite() throw NoClassDefFoundError, so the whole suite fails to build instead
		// of silently dropping that class.
		suite.addTestSuite(pluginDescriptorTestClass == null ? (pluginDescriptorTestClass = classForName("gov.va.med.hds.cd.runtime.test.PluginDescriptorTest")) : pluginDescriptorTestClass);
		suite.addTestSuite(pluginDescriptorMapTestClass == null ? (pluginDescriptorMapTestClass = classForName("gov.va.med.hds.cd.runtime.test.PluginDescriptorMapTest")) : pluginDescriptorMapTestClass);
		suite.addTestSuite(pluginDescriptorComparatorTestClass == null ? (pluginDescriptorComparatorTestClass = classForName("gov.va.med.hds.cd.runtime.test.PluginDescriptorComparatorTest")) : pluginDescriptorComparatorTestClass);
		suite.addTestSuite(validDOMPluginReaderTestClass == null ? (validDOMPluginReaderTestClass = classForName("gov.va.med.hds.cd.runtime.test.ValidDOMPluginReaderTest")) : validDOMPluginReaderTestClass);
		suite.addTestSuite(validTreeDataPluginReaderTestClass == null ? (validTreeDataPluginReaderTestClass = classForName("gov.va.med.hds.cd.runtime.test.ValidTreeDataPluginReaderTest")) : validTreeDataPluginReaderTestClass);
		suite.addTestSuite(invalidDOMPluginReaderTestClass == null ? (invalidDOMPluginReaderTestClass = classForName("gov.va.med.hds.cd.runtime.test.InvalidDOMPluginReaderTest")) : invalidDOMPluginReaderTestClass);
		suite.addTestSuite(invalidTreeDataPluginReaderTestClass == null ? (invalidTreeDataPluginReaderTestClass = classForName("gov.va.med.hds.cd.runtime.test.InvalidTreeDataPluginReaderTest")) : invalidTreeDataPluginReaderTestClass);
		suite.addTestSuite(pluginRegistryTestClass == null ? (pluginRegistryTestClass = classForName("gov.va.med.hds.cd.runtime.test.PluginRegistryTest")) : pluginRegistryTestClass);
		suite.addTestSuite(validPluginRegistryReaderTestClass == null ? (validPluginRegistryReaderTestClass = classForName("gov.va.med.hds.cd.runtime.test.ValidPluginRegistryReaderTest")) : validPluginRegistryReaderTestClass);
		suite.addTestSuite(invalidPluginRegistryReaderTestClass == null ? (invalidPluginRegistryReaderTestClass = classForName("gov.va.med.hds.cd.runtime.test.InvalidPluginRegistryReaderTest")) : invalidPluginRegistryReaderTestClass);
		// This adds ActivePluginManagerTest, which also loads its nested ShutdownMockPlugin by
		// name.
		suite.addTestSuite(activePluginManagerTestClass == null ? (activePluginManagerTestClass = classForName("gov.va.med.hds.cd.runtime.test.ActivePluginManagerTest")) : activePluginManagerTestClass);
		suite.addTestSuite(runtimeTestClass == null ? (runtimeTestClass = classForName("gov.va.med.hds.cd.runtime.test.RuntimeTest")) : runtimeTestClass);
		suite.addTestSuite(log4JLoggingTestClass == null ? (log4JLoggingTestClass = classForName("gov.va.med.hds.cd.runtime.test.Log4JLoggingTest")) : log4JLoggingTestClass);
		suite.addTestSuite(configurationElementLogConfiguratorTestClass == null ? (configurationElementLogConfiguratorTestClass = classForName("gov.va.med.hds.cd.runtime.test.ConfigurationElementLogConfiguratorTest")) : configurationElementLogConfiguratorTestClass);
		suite.addTestSuite(desktopLayoutTestClass == null ? (desktopLayoutTestClass = classForName("gov.va.med.hds.cd.runtime.test.DesktopLayoutTest")) : desktopLayoutTestClass);
		//$JUnit-END$
		return suite;
	}
	/**
	 * Load a class by name, rethrowing a missing class as NoClassDefFoundError.
	 * @param name
	 * @return class of name.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// suite() declares no checked exceptions, so a missing class is rethrown as an Error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Cached test class.
	 */
	static Class versionComparatorTestClass;
	/**
	 * Cached test class.
	 */
	static Class pluginDescriptorTestClass;
	/**
	 * Cached test class.
	 */
	static Class pluginDescriptorMapTestClass;
	/**
	 * Cached test class.
	 */
	static Class pluginDescriptorComparatorTestClass;
	/**
	 * Cached test class.
	 */
	static Class validDOMPluginReaderTestClass;
	/**
	 * Cached test class.
	 */
	static Class validTreeDataPluginReaderTestClass;
	/**
	 * Cached test class.
	 */
	static Class invalidDOMPluginReaderTestClass;
	/**
	 * Cached test class.
	 */
	static Class invalidTreeDataPluginReaderTestClass;
	/**
	 * Cached test class.
	 */
	static Class pluginRegistryTestClass;
	/**
	 * Cached test class.
	 */
	static Class validPluginRegistryReaderTestClass;
	/**
	 * Cached test class.
	 */
	static Class invalidPluginRegistryReaderTestClass;
	/**
	 * Cached test class.
	 */
	static Class activePluginManagerTestClass;
	/**
	 * Cached test class.
	 */
	static Class runtimeTestClass;
	/**
	 * Cached test class.
	 */
	static Class log4JLoggingTestClass;
	/**
	 * Cached test class.
	 */
	static Class configurationElementLogConfiguratorTestClass;
	/**
	 * Cached test class.
	 */
	static Class desktopLayoutTestClass;
}
