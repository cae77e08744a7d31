package gov.va.med.hds.cd.help.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Collects the help plugin's integration suites (its demo UI tests).
 */
public class AllTests {
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for " + "gov.va.med.hds.cd.help.itest");
        //$JUnit-BEGIN$
        suite.addTest(gov.va.med.hds.cd.help.internal.demo.uitest.AllTests.suite());
        //$JUnit-END$
        return suite;
    }
}
