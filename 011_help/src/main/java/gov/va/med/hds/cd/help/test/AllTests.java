package gov.va.med.hds.cd.help.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	/**
	 * Filled on the first call to suite() and reused afterwards.
	 */
	static Class helpTestClass;

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.help.test"); //$NON-NLS-1$
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(helpTestClass == null ? (helpTestClass = classForName("gov.va.med.hds.cd.help.test.HelpTest")) : helpTestClass));
		//$JUnit-END$
		return suite;
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, which needs no throws clause.
	 */
	static Class classForName(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());   
		}
	}
}
