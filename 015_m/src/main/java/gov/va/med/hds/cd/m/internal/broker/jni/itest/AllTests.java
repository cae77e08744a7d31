/*
 * Builds the JUnit suite for the JNI broker tests, which holds only ConnectorTest and has no check
 * on the operating system.
 */
package gov.va.med.hds.cd.m.internal.broker.jni.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * 
 * JUnit TestSuite that runs all the sample tests
 * 
 */
public class AllTests
{

    static public Test suite ()
    {
        TestSuite suite = new TestSuite(
            "Test for gov.va.med.hds.cd.m.broker.jni.itest");
        suite.addTest(new TestSuite(
            ConnectorTest.class));

        return suite;
    }
}
