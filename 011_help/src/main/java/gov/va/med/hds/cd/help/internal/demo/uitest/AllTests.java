package gov.va.med.hds.cd.help.internal.demo.uitest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Aggregate framework unit tests. 
 *
 */
public class AllTests {

    /**
     * Creates JUnit test suite for the framework.
     * @return JUnit test suite.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.help.internal.demo.uitest"); //$NON-NLS-1$
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(TestHelpDemo.class));
        //$JUnit-END$
        return suite;
    }
}
