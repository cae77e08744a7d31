package gov.va.med.hds.cd.m.internal.xmlcache.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Builds the suite for the xmlcache integration tests.
 */
public class AllTests {

public static Test suite() {
    TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.internal.xmlcache.itest");
    //$JUnit-BEGIN$
    suite.addTest(new TestSuite(XmlCacheCallQueueTest.class));
    //$JUnit-END$
    return suite;
}
}
