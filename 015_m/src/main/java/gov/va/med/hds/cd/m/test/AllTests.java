package gov.va.med.hds.cd.m.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	static Class iCallQueueFactoryTestClass;

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(iCallQueueFactoryTestClass == null ? (iCallQueueFactoryTestClass = loadClass("gov.va.med.hds.cd.m.test.ICallQueueFactoryTest")) : iCallQueueFactoryTestClass));
		// Nests the internal test suite, so running this suite also runs those tests.
		suite.addTest(gov.va.med.hds.cd.m.internal.test.AllTests.suite());
		//$JUnit-END$
		return suite;
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so suite() declares no checked
	 * exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
