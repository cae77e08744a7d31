/*
 * Builds a JUnit suite that runs every test method of the security success and failure test
 * classes, for runners that call suite().
 */
package gov.va.med.hds.cd.security.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *Test suite for security plugin.
 */
public class AllTests {

	public static Test suite() { // NO_UCD
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.security.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(SecuritySuccessTest.class));
		suite.addTest(new TestSuite(SecurityFailTest.class));
		//$JUnit-END$
		return suite;
	}
}
