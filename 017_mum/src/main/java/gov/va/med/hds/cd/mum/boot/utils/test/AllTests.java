/*
 * Builds the JUnit 3 suite for the boot utils tests, which holds only UtilsTest.
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.mum.boot.utils.test");
        suite.addTest(new TestSuite(UtilsTest.class));
        return suite;
    }
}
