package gov.va.med.hds.clinicaldata.test;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *		AllTests class
 *	<pre>
 *
 * Description: Collects the clinical data tests into a single JUnit suite.
 *
 *</pre>
 *
 */
public class AllTests {

/**
 *	suite method
 *
 */
public static Test suite() {


			
	// The name only labels the suite in runner output; only PatientDemographicsTest's tests are
	// run.
	TestSuite suite = new TestSuite("Test for gov.va.med.hds.clinicaldata.test");
	//$JUnit-BEGIN$
	suite.addTest(new TestSuite(PatientDemographicsTest.class));
	//$JUnit-END$
	return suite;
}

}
