package gov.va.med.hds.cd.help.internal.demo.uitest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Aggregate framework unit tests. 
 *
 */
public class AllTests {

    /**
     * Cached on the first call to suite(); null means the class has not been loaded yet.
     */
    static Class testHelpDemoClass;

    /**
     * Creates JUnit test suite for the framework.
     * @return JUnit test suite.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.help.internal.demo.uitest"); //$NON-NLS-1$
        //$JUnit-BEGIN$
        suite.addTest(new TestSuite(testHelpDemoClass == null ? (testHelpDemoClass = classForName("gov.va.med.hds.cd.help.internal.demo.uitest.TestHelpDemo")) : testHelpDemoClass));
        //$JUnit-END$
        return suite;
    }

    /**
     * Rethrows a missing class as an unchecked Error, so the lookup can sit inside an expression.
     */
    static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());   
        }
    }
}
