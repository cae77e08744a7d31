/*
 * Gathers six JUnit 3 test classes into one named suite so they run together; main hands that
 * suite to the text-mode runner, which prints the results to the console.
 */
package gov.va.med.hds.cd.spectrum.test;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests {
	public static void main(String[] args) {
		TestRunner.run (suite());
	}
	
	public static Test suite ( ) {
		TestSuite suite= 
			new TestSuite("Test for gov.va.med.hds.cd.spectrum.test");

		// The editor tests are registered only through the concrete subclass, because the abstract
		// base DateComboBoxEditorTest cannot be instantiated on its own.
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.BufferItemTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.DateSelectionModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.CalendarTableModelTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.BasicDateComboBoxEditorTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.DateComboBoxTest.class);
		suite.addTestSuite(gov.va.med.hds.cd.spectrum.test.ScrollBarModelTest.class);

		return suite;
	}
}
