package gov.va.med.hds.util.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static void main(String[] args) {
		// The test Class is resolved by name once and cached in a static field, so later calls
		// reuse it instead of calling Class.forName again.
		junit.textui.TestRunner.run (allTestsClass == null ? (allTestsClass = loadClass("gov.va.med.hds.util.test.AllTests")) : allTestsClass);
	}

	/**
	 * Each test class must be listed here to run as part of the whole suite; a class left out is
	 * only run through its own main.
	 */
	public static Test suite ( ) {
		TestSuite suite= new TestSuite("Test for gov.va.med.hds.util.tests");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite (arrayUtilTestClass == null ? (arrayUtilTestClass = loadClass("gov.va.med.hds.util.test.ArrayUtilTest")) : arrayUtilTestClass));
      suite.addTest(new TestSuite (fifoTestClass == null ? (fifoTestClass = loadClass("gov.va.med.hds.util.test.FifoTest")) : fifoTestClass));
      suite.addTest(new TestSuite (fileUtilitiesTestClass == null ? (fileUtilitiesTestClass = loadClass("gov.va.med.hds.util.test.FileUtilitiesTest")) : fileUtilitiesTestClass));
      suite.addTest(new TestSuite (listUtilTestClass == null ? (listUtilTestClass = loadClass("gov.va.med.hds.util.test.ListUtilTest")) : listUtilTestClass));
      suite.addTest(new TestSuite (nameValuePairTestClass == null ? (nameValuePairTestClass = loadClass("gov.va.med.hds.util.test.NameValuePairTest")) : nameValuePairTestClass));
      suite.addTest(new TestSuite (relativeDateTestClass == null ? (relativeDateTestClass = loadClass("gov.va.med.hds.util.test.RelativeDateTest")) : relativeDateTestClass));
      suite.addTest(new TestSuite (streamUtilitiesTestClass == null ? (streamUtilitiesTestClass = loadClass("gov.va.med.hds.util.test.StreamUtilitiesTest")) : streamUtilitiesTestClass));
      suite.addTest(new TestSuite (stringUtilTestClass == null ? (stringUtilTestClass = loadClass("gov.va.med.hds.util.test.StringUtilTest")) : stringUtilTestClass));
      suite.addTest(new TestSuite (osUtilsTestClass == null ? (osUtilsTestClass = loadClass("gov.va.med.hds.util.test.OSUtilsTest")) : osUtilsTestClass));
		//$JUnit-END$
		return suite;
	}
	/**
	 * These cached Class fields stay null until the matching test class is first resolved by
	 * loadClass.
	 */
	static Class allTestsClass;

	static Class arrayUtilTestClass;

	static Class fifoTestClass;

	static Class fileUtilitiesTestClass;

	static Class listUtilTestClass;

	static Class nameValuePairTestClass;

	static Class relativeDateTestClass;

	static Class streamUtilitiesTestClass;

	static Class stringUtilTestClass;

	static Class osUtilsTestClass;

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
 * can sit inside an expression with no try block.
 */
static Class loadClass(String className) {
    try {
            return Class.forName(className);
    } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
    }
}
}
