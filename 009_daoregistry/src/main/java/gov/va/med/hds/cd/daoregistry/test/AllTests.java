package gov.va.med.hds.cd.daoregistry.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * This class is responsible for all test for the DaoRegistry plugin package. As tests
 * are added they are registered to this class.
 *
 */
public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.daoregistry.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(TestDaoRegistry.class));
		suite.addTest(new TestSuite(TestDaoRegistryFail.class));
		//$JUnit-END$
		return suite;
	}
}
