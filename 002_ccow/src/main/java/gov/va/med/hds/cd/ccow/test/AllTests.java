package gov.va.med.hds.cd.ccow.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    /**
     * Creates and returns the test suite for this class.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.ccow.internal");
        // Each class is looked up by name once and cached in a static field. Later calls to
        // suite() reuse the cached class.
        suite.addTestSuite(participantServerTestClass == null
            ? (participantServerTestClass = classForName("gov.va.med.hds.cd.ccow.internal.CCOWParticipantServerTest"))
            : participantServerTestClass);
        suite.addTestSuite(hyperlinkBrokerTestClass == null
            ? (hyperlinkBrokerTestClass = classForName("gov.va.med.hds.cd.ccow.internal.CCOWHyperlinkBrokerTest"))
            : hyperlinkBrokerTestClass);
        // Wrapping the class in a new TestSuite adds its tests in the same way as addTestSuite.
        suite.addTest(new TestSuite(contextItemNameFactoryTestClass == null
            ? (contextItemNameFactoryTestClass = classForName("gov.va.med.hds.cd.ccow.test.ContextItemNameFactoryTest"))
            : contextItemNameFactoryTestClass));
        return suite;
    }

    static Class participantServerTestClass;

    static Class hyperlinkBrokerTestClass;

    static Class contextItemNameFactoryTestClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException notFound) {
            // This turns the checked exception into an Error, so suite() declares nothing. A
            // missing test class stops the suite from being built.
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }
}
