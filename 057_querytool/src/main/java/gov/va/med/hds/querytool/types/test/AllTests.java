/*
 * Collects the four type test classes into one suite so they run together through the text runner.
 * A new test class in this package runs here only once it is added to suite().
 */
package gov.va.med.hds.querytool.types.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {

public static void main(String[] args) {
	TestRunner.run(AllTests.class);
}


public static Test suite() {
	TestSuite suite = 
		new TestSuite("Test for gov.va.med.hds.querytool.types.test");

	suite.addTest(new TestSuite(NoEditorTest.class) );
	suite.addTest(new TestSuite(OrderStatusTest.class) );
	suite.addTest(new TestSuite(TextLineTest.class) );
	suite.addTest(new TestSuite(TimeFrameTest.class) );
	
	return suite;
}
}
