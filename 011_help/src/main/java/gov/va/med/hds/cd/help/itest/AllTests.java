package gov.va.med.hds.cd.help.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The help plugin's tests: the plugin itself and the help demo on the desktop.
 */
public class AllTests {

    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.help");
        suite.addTest(gov.va.med.hds.cd.help.test.AllTests.suite());
        suite.addTest(gov.va.med.hds.cd.help.internal.demo.uitest.AllTests.suite());
        return suite;
    }
}
