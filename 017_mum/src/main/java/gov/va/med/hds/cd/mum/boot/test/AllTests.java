/*
 * Collects the BootTest and BootTest2 test cases into one named JUnit suite, which a JUnit runner
 * finds through the static suite method.
 */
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
			
		suite.addTest(new TestSuite(BootTest.class));
		suite.addTest(new TestSuite(BootTest2.class));
		return suite;
	}
	
	
	
}
