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
		suite.addTest(new TestSuite(securitySuccessTestClass == null ? (securitySuccessTestClass = classForName("gov.va.med.hds.cd.security.test.SecuritySuccessTest")) : securitySuccessTestClass));
		suite.addTest(new TestSuite(securityFailTestClass == null ? (securityFailTestClass = classForName("gov.va.med.hds.cd.security.test.SecurityFailTest")) : securityFailTestClass));
		//$JUnit-END$
		return suite;
	}

	static Class securitySuccessTestClass;

	static Class securityFailTestClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so suite() needs no throws
	 * clause and a missing test class stops the whole suite.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
