package gov.va.med.hds.cd.daoregistry.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This class is responsible for all test for the DaoRegistry plugin package. As tests
 * are added they are registered to this class.
 *
 */
public class AllTests {

	/**
	 * Each test class is resolved by name once and cached in a static field for later calls.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.daoregistry.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(testDaoRegistryClass == null? (testDaoRegistryClass=classForName("gov.va.med.hds.cd.daoregistry.test.TestDaoRegistry")):testDaoRegistryClass));
		suite.addTest(new TestSuite(testDaoRegistryFailClass == null? (testDaoRegistryFailClass=classForName("gov.va.med.hds.cd.daoregistry.test.TestDaoRegistryFail")):testDaoRegistryFailClass));
		//$JUnit-END$
		return suite;
	}

	static Class testDaoRegistryClass;
	static Class testDaoRegistryFailClass;

	/**
	 * Turns the checked ClassNotFoundException into an error so suite() needs no throws clause; a
	 * misspelt class name fails when the suite is built.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
