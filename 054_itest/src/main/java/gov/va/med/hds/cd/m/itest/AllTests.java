package gov.va.med.hds.cd.m.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Collects the M client's integration suites (they need a live M server).
 */
public class AllTests {
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for " + "gov.va.med.hds.cd.m.itest");
        //$JUnit-BEGIN$
        suite.addTest(gov.va.med.hds.cd.m.internal.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.xmlcache.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.vistalink.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.broker.itest.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.m.internal.broker.jni.itest.AllTests.suite());
        //$JUnit-END$
        return suite;
    }
}
