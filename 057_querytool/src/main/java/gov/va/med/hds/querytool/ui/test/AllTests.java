/*
 * Gathers the QueryPanelFactory and SensitiveAdapter tests into one named JUnit suite, and main
 * runs that suite in the text runner. Any new test class in this package needs its own addTest
 * line in suite().
 */
package gov.va.med.hds.querytool.ui.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Suite class for testing {@link gov.va.med.hds.querytool.ui} package.
 * 
 * 
 */
public class AllTests {

	public static void main(String[] args) {
		junit.textui.TestRunner
				.run(gov.va.med.hds.querytool.ui.test.AllTests.class);
	}

	public static Test suite() {
		TestSuite suite= new TestSuite( "Test for gov.va.med.hds.querytool.ui.test" );
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.test.QueryPanelFactoryTest.class));
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.test.SensitiveAdapterTest.class));

		return suite;
	}

}
