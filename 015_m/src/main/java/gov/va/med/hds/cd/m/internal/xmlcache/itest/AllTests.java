package gov.va.med.hds.cd.m.internal.xmlcache.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Builds the suite for the xmlcache integration tests, loading the test class by name and caching
 * it in the static field.
 */
public class AllTests {
        static Class xmlCacheCallQueueTestClass;

public static Test suite() {
    TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.internal.xmlcache.itest");
    //$JUnit-BEGIN$
    suite.addTest(new TestSuite(xmlCacheCallQueueTestClass == null ? (xmlCacheCallQueueTestClass = loadClass("gov.va.med.hds.cd.m.internal.xmlcache.itest.XmlCacheCallQueueTest")) : xmlCacheCallQueueTestClass));
    //$JUnit-END$
    return suite;
}

    /**
     * Rethrows as NoClassDefFoundError, an unchecked Error, so suite() needs no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
