/*
 * Collects five test classes of the ui.types.test package into one named JUnit suite, run in the
 * order listed. main hands this class to the text runner, which picks up suite().
 */
package gov.va.med.hds.querytool.ui.types.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Suite class for testing {@link gov.va.med.hds.querytool.ui.types} package.
 * 
 * 
 */
public class AllTests {

	public static void main(String[] args) {
		junit.textui.TestRunner
				.run(gov.va.med.hds.querytool.ui.types.test.AllTests.class);
	}

	public static Test suite() {
		// A new test class in this package runs here only after its own addTest line is added.
		TestSuite suite= new TestSuite( "Test for gov.va.med.hds.querytool.ui.types.test" );
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.types.test.CheckBoxSelectionTest.class));
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.types.test.FreeTextPanelTest.class));
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.types.test.ShortChecklistPanelTest.class));
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.types.test.TreeBucketEditorTest.class));
		suite.addTest(new TestSuite(gov.va.med.hds.querytool.ui.types.test.SingleBucketEditorTest.class));

		return suite;
	}

}
