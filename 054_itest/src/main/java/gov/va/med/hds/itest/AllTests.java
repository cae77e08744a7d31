/*
 * Builds one JUnit suite that runs the gov.va.med.hds.test suite first and then the integration
 * suite, in the order they are added.
 */
package gov.va.med.hds.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for " + "gov.va.med.hds.itest");
        //$JUnit-BEGIN$
        suite.addTest(gov.va.med.hds.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.itest.IntegrationTests.suite());
        //$JUnit-END$
        return suite;
    }
}
