/*
 * Builds the JUnit suite for the broker integration tests. The three broker test classes are added
 * only when the "os.name" system property starts with "Windows"; on any other system the named
 * suite comes back empty.
 */
package gov.va.med.hds.cd.m.internal.broker.itest;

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
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.broker.itest");
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            suite.addTest(new TestSuite(
            BrokerCallTest.class));
    
        suite.addTest(new TestSuite(
            BrokerCallQueueRecordAppendTest.class));
    
    
            suite.addTest(new TestSuite(
            BrokerCallQueueRecordTest.class));
        }                
        return suite;
    }
}
