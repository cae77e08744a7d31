/*
 * Builds one JUnit suite that runs the UserInfoTest class first and then the suites returned by
 * the vistalink and xmlcache itest AllTests classes.
 */
package gov.va.med.hds.cd.m.internal.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.itest");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(userInfoTestClass == null ? (userInfoTestClass = AllTests.loadClass("gov.va.med.hds.cd.m.internal.itest.UserInfoTest")) : userInfoTestClass));
		suite.addTest(gov.va.med.hds.cd.m.internal.vistalink.itest.AllTests.suite());
		suite.addTest(gov.va.med.hds.cd.m.internal.xmlcache.itest.AllTests.suite());
		//$JUnit-END$
		return suite;
	}

	static Class userInfoTestClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	
}
