/*
 * Gathers the participant server, hyperlink broker and context item name factory test classes into
 * one JUnit suite that the static suite method returns.
 */
package gov.va.med.hds.cd.ccow.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    /**
     * Creates and returns the test suite for this class.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.ccow.internal");
        suite.addTestSuite(gov.va.med.hds.cd.ccow.internal.CCOWParticipantServerTest.class);
        suite.addTestSuite(gov.va.med.hds.cd.ccow.internal.CCOWHyperlinkBrokerTest.class);
        // Unqualified, so this test class comes from this package rather than the internal one.
        suite.addTest(new TestSuite(ContextItemNameFactoryTest.class));
        return suite;
    }
}
