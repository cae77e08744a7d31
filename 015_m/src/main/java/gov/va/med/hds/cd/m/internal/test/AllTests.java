/*
 * Builds one JUnit suite from eight test classes in this package plus the nested xmlcache suite,
 * so they can all be run with one call to suite(). Each class is loaded by name through
 * classForName on first use and kept in a static field, so later calls to suite() reuse the loaded
 * Class. A class that cannot be found stops suite() with NoClassDefFoundError.
 */
package gov.va.med.hds.cd.m.internal.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite((mumpsTestClass == null) ? (mumpsTestClass = classForName("gov.va.med.hds.cd.m.internal.test.MumpsTest")) : mumpsTestClass));
		// Each line uses the same pattern: load the class only if its cache field is still null,
		// store it, then wrap it in a TestSuite that collects its test methods.
		suite.addTest(new TestSuite((callQueueTestClass == null) ? (callQueueTestClass = classForName("gov.va.med.hds.cd.m.internal.test.CallQueueTest")) : callQueueTestClass));
		suite.addTest(new TestSuite((callRequestCacheTestClass == null) ? (callRequestCacheTestClass = classForName("gov.va.med.hds.cd.m.internal.test.CallRequestCacheTest")) : callRequestCacheTestClass));
		suite.addTest(new TestSuite((callRequestTestClass == null) ? (callRequestTestClass = classForName("gov.va.med.hds.cd.m.internal.test.CallRequestTest")) : callRequestTestClass));
		suite.addTest(new TestSuite((callLoggingTestClass == null) ? (callLoggingTestClass = classForName("gov.va.med.hds.cd.m.internal.test.CallLoggingTest")) : callLoggingTestClass));
		suite.addTest(new TestSuite((callFactoryTestClass == null) ? (callFactoryTestClass = classForName("gov.va.med.hds.cd.m.internal.test.CallFactoryTest")) : callFactoryTestClass));
		suite.addTest(new TestSuite((optionContextValidatorTestClass == null) ? (optionContextValidatorTestClass = classForName("gov.va.med.hds.cd.m.internal.test.OptionContextValidatorTest")) : optionContextValidatorTestClass));
		suite.addTest(new TestSuite((iOptionContextTestClass == null) ? (iOptionContextTestClass = classForName("gov.va.med.hds.cd.m.internal.test.IOptionContextTest")) : iOptionContextTestClass));
		// The xmlcache package supplies its own suite, which is nested here as a single child
		// test.
		suite.addTest(gov.va.med.hds.cd.m.internal.xmlcache.test.AllTests.suite());
		//$JUnit-END$
		return suite;
	}

	/**
	 * These cache fields are null until suite() first fills them, one per class added above.
	 */
	static Class mumpsTestClass;
	static Class callQueueTestClass;
	static Class callRequestCacheTestClass;
	static Class callRequestTestClass;
	static Class callLoggingTestClass;
	static Class callFactoryTestClass;
	static Class optionContextValidatorTestClass;
	static Class iOptionContextTestClass;
  /**
   * Return a class given a fully qualified class name.
   *
   * @param className the fully qualified name of the class to return
   * @return the class identified by className
   * @exception NoClassDefFoundError when the requested className is
   * not found.
   */
  static Class classForName(String className) {
   try {
     return Class.forName(className);
   } catch (ClassNotFoundException e) {
     // Turning the checked exception into an Error lets suite() and its conditional expressions
     // avoid declaring or catching ClassNotFoundException.
     throw new NoClassDefFoundError(e.getMessage());
   }
  }
}
