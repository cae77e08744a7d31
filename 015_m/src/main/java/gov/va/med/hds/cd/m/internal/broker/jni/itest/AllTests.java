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
    static Class connectorTestClass;

    static public Test suite ()
    {
        TestSuite suite = new TestSuite(
            "Test for gov.va.med.hds.cd.m.broker.jni.itest");
        // The loaded class is kept in a static field. classForName turns a missing class into an
        // Error.
        suite.addTest(new TestSuite(
            (connectorTestClass == null) ? (connectorTestClass = classForName("gov.va.med.hds.cd.m.internal.broker.jni.itest.ConnectorTest"))
                : connectorTestClass));

        return suite;
    }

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
