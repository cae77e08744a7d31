/*
 * Builds one named JUnit suite that runs every test method of ContentProviderTest.
 */
package gov.va.med.hds.cd.url.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.url.test");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite(ContentProviderTest.class));
		//$JUnit-END$
		return suite;
	}
}
