package gov.va.med.hds.cd.m.internal.xmlcache.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
    
    /**
     * Caches the loaded test class, so repeated suite() calls resolve it only once.
     */
    static Class xmlCachePluginTestClass;

    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.internal.xmlcache.test");
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(xmlCachePluginTestClass == null ? (xmlCachePluginTestClass = loadClass("gov.va.med.hds.cd.m.internal.xmlcache.test.XmlCachePluginTest")) : xmlCachePluginTestClass));
        //$JUnit-END$
        return suite;
    }

    /**
     * A missing class surfaces as NoClassDefFoundError, not a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
