/*
 * Builds one JUnit suite for the module: four test classes from this package are added as suites,
 * then each subpackage's AllTests.suite() is nested, so one runner call covers them all.
 */
package gov.va.med.hds.cd.mum.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs all tests
 */
public class AllTests {

	public static Test suite() {
		TestSuite suite =
			new TestSuite("Test for gov.va.med.hds.cd.mum.test");

		suite.addTest(
			new TestSuite(
				ChecksumCalculatorTest.class));

		suite.addTest(
			new TestSuite(
				ManifestValidationTest.class));
		suite.addTest(
				new TestSuite(
					PluginIDTest.class));
		suite.addTest(
				new TestSuite(
					VersionTest.class));
										
		// Each nested suite is added whole, so its tests run after the four local classes, in the
		// order listed.
		suite.addTest(gov.va.med.hds.cd.mum.boot.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.boot.plaf.desktop.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.boot.utils.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.loader.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.config.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.utils.test.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.mum.update.test.AllTests.suite());
		return suite;
	}


}
