package gov.va.med.hds.cd.m.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The integration tests of the M client, for the integration suite of every part.
 */
public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.itest");
		suite.addTest(gov.va.med.hds.cd.m.internal.itest.AllTests.suite());
		return suite;
	}
}
