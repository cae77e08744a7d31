/*
 * Builds a JUnit suite from two test classes in this package, loading each by name on first use
 * and keeping the Class in a static field so later calls to suite reuse it.
 */
package gov.va.med.hds.cd.prism.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * All tests in package gov.va.med.hds.cd.prism.itest.
 */
public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(
			"Test for gov.va.med.hds.cd.prism.itest");
		//$JUnit-BEGIN$
		suite.addTestSuite(perspectiveFactoryTestClass != null ?
			perspectiveFactoryTestClass :
			(perspectiveFactoryTestClass = classForName("gov.va.med.hds.cd.prism.itest.PerspectiveFactoryTest")));
		suite.addTestSuite(perspectiveListDAOTestClass != null ?
			perspectiveListDAOTestClass :
			(perspectiveListDAOTestClass = classForName("gov.va.med.hds.cd.prism.itest.PerspectiveListDAOTest")));
		//$JUnit-END$
		return suite;
	}
	static Class perspectiveFactoryTestClass;
	static Class perspectiveListDAOTestClass;
	/**
	 * A missing class surfaces as NoClassDefFoundError, an unchecked error, so suite needs no
	 * throws clause.
	 */
	static Class classForName (String name) { 
		try { return Class.forName(name); } 
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
