package gov.va.med.hds.cd.config.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The configuration plugins' integration suite. The configuration plugins have no integration
 * tests, so it holds none.
 */
public class AllTests {
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for " + "gov.va.med.hds.cd.config.itest");
        //$JUnit-BEGIN$
        //$JUnit-END$
        return suite;
    }
}
