package gov.va.med.hds.cd.mum.boot.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Tests the Bootstrap for MUM.
 */
public class AllTests {
	
	public static Test suite() {
		TestSuite suite =
			new TestSuite("Test for gov.va.med.hds.cd.mum.boot.test");
			
		// Each test class is looked up by name only once and cached in a static field. A missing
		// class surfaces as NoClassDefFoundError, not a checked exception.
		suite.addTest(new TestSuite(bootTestClass == null ? bootTestClass = classForName("gov.va.med.hds.cd.mum.boot.test.BootTest") : bootTestClass));
		suite.addTest(new TestSuite(bootTest2Class == null ? bootTest2Class = classForName("gov.va.med.hds.cd.mum.boot.test.BootTest2") : bootTest2Class));
		return suite;
	}
	static Class bootTestClass;
	static Class bootTest2Class;
	

	/**
	 * Loads a class by name, rethrowing a missing class as an error.
	 */
	static Class classForName(String string) {
		try {
		return Class.forName(string);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
	
}
