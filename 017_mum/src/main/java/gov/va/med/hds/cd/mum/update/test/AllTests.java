/*
 * Gathers the thirteen test classes of this package into one JUnit suite. suite() resolves each
 * class by its fully qualified name through loadClass, caches the Class in a static field so later
 * calls reuse it, and wraps it in a TestSuite built from that class's test methods. The classes
 * run in the order they are added.
 */
package gov.va.med.hds.cd.mum.update.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    /**
     * Cached Class objects, one per test class down to specFileEntryTestClass; each stays null
     * until the first suite() call loads it by name, and after that the cached value is reused.
     */
    static Class applicationLauncherTestClass;
    static Class configReaderTestClass;
    static Class dummyUpdateTestsClass;
    static Class existingPluginTestClass;
    static Class passthroughTestClass;
    static Class pluginLocatorTestClass;
    static Class pluginSourceTestClass;
    static Class pluginSpecTestClass;
    static Class pluginUpdaterTestClass;
    static Class splashScreenTestClass;
    static Class startupTestClass;
    static Class updateManagerTestClass;
    static Class specFileEntryTestClass;

	public static Test suite() {
		// The name labels the combined suite in runner output. Each nested TestSuite below
		// collects the public test methods of one class, and the nested suites run in this order.
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.update.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite((applicationLauncherTestClass == null) ? applicationLauncherTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.ApplicationLauncherTest") : applicationLauncherTestClass));
		suite.addTest(new TestSuite((configReaderTestClass == null) ? configReaderTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.ConfigReaderTest") : configReaderTestClass));
		suite.addTest(new TestSuite((dummyUpdateTestsClass == null) ? dummyUpdateTestsClass = loadClass("gov.va.med.hds.cd.mum.update.test.DummyUpdateTests") : dummyUpdateTestsClass));
		suite.addTest(new TestSuite((existingPluginTestClass == null) ? existingPluginTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.ExistingPluginTest") : existingPluginTestClass));
		suite.addTest(new TestSuite((passthroughTestClass == null) ? passthroughTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.PassthroughTest") : passthroughTestClass));
		suite.addTest(new TestSuite((pluginLocatorTestClass == null) ? pluginLocatorTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.PluginLocatorTest") : pluginLocatorTestClass));
		suite.addTest(new TestSuite((pluginSourceTestClass == null) ? pluginSourceTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.PluginSourceTest") : pluginSourceTestClass));
		suite.addTest(new TestSuite((pluginSpecTestClass == null) ? pluginSpecTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.PluginSpecTest") : pluginSpecTestClass));
		suite.addTest(new TestSuite((pluginUpdaterTestClass == null) ? pluginUpdaterTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.PluginUpdaterTest") : pluginUpdaterTestClass));
		suite.addTest(new TestSuite((splashScreenTestClass == null) ? splashScreenTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.SplashScreenTest") : splashScreenTestClass));
		suite.addTest(new TestSuite((startupTestClass == null) ? startupTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.StartupTest") : startupTestClass));
		suite.addTest(new TestSuite((updateManagerTestClass == null) ? updateManagerTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.UpdateManagerTest") : updateManagerTestClass));
		suite.addTest(new TestSuite((specFileEntryTestClass == null) ? specFileEntryTestClass = loadClass("gov.va.med.hds.cd.mum.update.test.SpecFileEntryTest") : specFileEntryTestClass));
		//$JUnit-END$
		return suite;
	}

	/**
	 * Resolves a class by its fully qualified name with Class.forName, which also initializes the
	 * class.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class becomes NoClassDefFoundError, an unchecked Error, so suite() needs
			// no throws clause and building the whole suite fails rather than leaving that one
			// class out; only the message of the original exception is kept.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
