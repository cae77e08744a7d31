package gov.va.med.hds.cd.mum.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs all tests
 */
public class AllTests {

	/**
	 * Builds one suite from this package's four test classes, then adds the sub-package suites.
	 * Tests run in the order they are added.
	 */
	public static Test suite() {
		TestSuite suite =
			new TestSuite("Test for gov.va.med.hds.cd.mum.test");

		// Each Class lookup is cached in a static field, so a repeated suite() call reuses the
		// class found the first time.
		suite.addTest(
			new TestSuite(
				checksumCalculatorTestClass
			== null
					? (checksumCalculatorTestClass =
						classForName("gov.va.med.hds.cd.mum.test.ChecksumCalculatorTest"))
					: checksumCalculatorTestClass));

		suite.addTest(
			new TestSuite(
				manifestValidationTestClass
			== null
					? (manifestValidationTestClass =
						classForName("gov.va.med.hds.cd.mum.test.ManifestValidationTest"))
					: manifestValidationTestClass));
		suite.addTest(
				new TestSuite(
					pluginIDTestClass
				== null
						? (pluginIDTestClass =
							classForName("gov.va.med.hds.cd.mum.test.PluginIDTest"))
						: pluginIDTestClass));
		suite.addTest(
				new TestSuite(
					versionTestClass
				== null
						? (versionTestClass =
							classForName("gov.va.med.hds.cd.mum.test.VersionTest"))
						: versionTestClass));
										
		suite.addTest(gov.va.med.hds.cd.mum.boot.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.boot.plaf.desktop.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.boot.utils.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.loader.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.config.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.utils.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.update.test.AllTests.suite());
		return suite;
	}

	static Class checksumCalculatorTestClass;
	static Class manifestValidationTestClass;
	static Class pluginIDTestClass;
	static Class versionTestClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
