/*
 * Gathers the utility test classes into one JUnit suite. Running main hands the class to the text
 * runner, which calls suite() and runs every test in the nine test classes it adds.
 */
package gov.va.med.hds.util.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static void main(String[] args) {
		junit.textui.TestRunner.run (AllTests.class);
	}

	public static Test suite ( ) {
		// The suite name is only a label shown in the runner's output.
		TestSuite suite= new TestSuite("Test for gov.va.med.hds.util.tests");
		//$JUnit-BEGIN$
		suite.addTest(new TestSuite (ArrayUtilTest.class));
      suite.addTest(new TestSuite (FifoTest.class));
      suite.addTest(new TestSuite (FileUtilitiesTest.class));
      suite.addTest(new TestSuite (ListUtilTest.class));
      suite.addTest(new TestSuite (NameValuePairTest.class));
      suite.addTest(new TestSuite (RelativeDateTest.class));
      suite.addTest(new TestSuite (StreamUtilitiesTest.class));
      suite.addTest(new TestSuite (StringUtilTest.class));
      suite.addTest(new TestSuite (OSUtilsTest.class));
		//$JUnit-END$
		return suite;
	}
}
