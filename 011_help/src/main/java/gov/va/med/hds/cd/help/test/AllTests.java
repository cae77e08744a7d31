/*
 * Gathers every test method of HelpTest into one named JUnit suite, so runners can run them
 * together.
 */
package gov.va.med.hds.cd.help.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.help.test"); //$NON-NLS-1$
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(HelpTest.class));
		//$JUnit-END$
		return suite;
	}
}
