/*
 * Builds a JUnit 3 suite that runs DummyJarTests and MUMUtilsTest, looking up each test class by
 * name once and caching it in a static field for later calls.
 */
package gov.va.med.hds.cd.mum.utils.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for gov.va.med.hds.cd.mum.utils
 *
 */
public class AllTests 
{

	public static Test suite() 
	{
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.utils.test.test");
		suite.addTest(new TestSuite(dummyJarTestsClass!=null ? dummyJarTestsClass : (dummyJarTestsClass=classForName("gov.va.med.hds.cd.mum.utils.test.DummyJarTests"))));
		suite.addTest(new TestSuite(mumUtilsTestClass!=null ? mumUtilsTestClass : (mumUtilsTestClass=classForName("gov.va.med.hds.cd.mum.utils.test.MUMUtilsTest"))));
		return suite;
	}
	static Class dummyJarTestsClass, mumUtilsTestClass;
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup can be used inside expressions and static field initializers.
	 */
	static Class classForName(String className) {
		try { return Class.forName(className); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
