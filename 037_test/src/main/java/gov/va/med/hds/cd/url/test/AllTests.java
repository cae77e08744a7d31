package gov.va.med.hds.cd.url.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Builds the JUnit suite for this package; ContentProviderTest is its only member.
 */
public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.url.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(contentProviderTestClass == null ? contentProviderTestClass = classForName("gov.va.med.hds.cd.url.test.ContentProviderTest") : contentProviderTestClass));
		//$JUnit-END$
		return suite;
	}

	static Class contentProviderTestClass;

	/**
	 * Rethrows as an unchecked error so that suite() needs no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
