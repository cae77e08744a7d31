/*
 * Gathers the integration suites of seven modules into one JUnit suite, which runs them in the
 * order they are added here.
 */
package gov.va.med.hds.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class IntegrationTests {
    public static Test suite() {
        // This name matches the outer suite's name, so a runner shows both nested levels with the
        // same label.
        TestSuite suite = new TestSuite("Test for " + "gov.va.med.hds.itest");
        //$JUnit-BEGIN$
        suite.addTest(gov.va.med.hds.cd.m.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.config.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.querytool.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.help.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.spectrum.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.prism.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.rpclogger.itest.AllTests.suite());
        //$JUnit-END$
        return suite;
    }
}
