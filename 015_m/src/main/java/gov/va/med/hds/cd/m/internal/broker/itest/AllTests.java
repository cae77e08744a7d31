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
    /**
     * These fields hold each test class once it has been loaded, so a later call to suite() reuses
     * it instead of looking the name up again.
     */
    static Class brokerCallTestClass;
    static Class brokerCallQueueRecordAppendTestClass;
    static Class brokerCallQueueRecordTestClass;

    static public Test suite ()
    {
        TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.m.broker.itest");
        // The broker tests are added only on Windows; on any other system the suite is returned
        // empty.
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            suite.addTest(new TestSuite(
            (brokerCallTestClass == null) ?
            (brokerCallTestClass = classForName("gov.va.med.hds.cd.m.internal.broker.itest.BrokerCallTest"))
            : brokerCallTestClass));
    
        suite.addTest(new TestSuite(
            (brokerCallQueueRecordAppendTestClass == null) ?
            (brokerCallQueueRecordAppendTestClass =
            classForName("gov.va.med.hds.cd.m.internal.broker.itest.BrokerCallQueueRecordAppendTest"))
            : brokerCallQueueRecordAppendTestClass));
    
    
            suite.addTest(new TestSuite(
            (brokerCallQueueRecordTestClass == null) ?
            (brokerCallQueueRecordTestClass = classForName(
                "gov.va.med.hds.cd.m.internal.broker.itest.BrokerCallQueueRecordTest"))
                    : brokerCallQueueRecordTestClass));
        }                
        return suite;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so suite() does not have to declare
     * it.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName(className);
        }
         catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
