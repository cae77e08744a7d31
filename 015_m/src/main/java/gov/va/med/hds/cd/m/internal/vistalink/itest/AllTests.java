package gov.va.med.hds.cd.m.internal.vistalink.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	
    /**
     * Builds one suite from the four integration test classes, which run in the order they are
     * added here.
     */
    public static Test suite() {
	//@formatter:off
        TestSuite suite = new TestSuite( "Test for gov.va.med.hds.cd.m.vistalink.itest" );        
        // Each class is looaded by name on first use and cached in its static field, so later
        // calls to suite() reuse the same Class objects.
        suite.addTest( new TestSuite( vistalinkCallTestClass == null ? vistalinkCallTestClass = loadClass( "gov.va.med.hds.cd.m.internal.vistalink.itest.VistalinkCallTest" ) : vistalinkCallTestClass ) );
        
        suite.addTest( new TestSuite( vistalinkCallQueueRecordTestClass == null ? vistalinkCallQueueRecordTestClass = loadClass( "gov.va.med.hds.cd.m.internal.vistalink.itest.VistalinkCallQueueRecordTest" ) : vistalinkCallQueueRecordTestClass ) );        
        suite.addTest( new TestSuite( vistalinkCallQueueRecordAppendTestClass == null ? vistalinkCallQueueRecordAppendTestClass = loadClass( "gov.va.med.hds.cd.m.internal.vistalink.itest.VistalinkCallQueueRecordAppendTest" ) : vistalinkCallQueueRecordAppendTestClass ) );        
        
        suite.addTest( new TestSuite( rpcTimeoutOverrideTestClass == null ? rpcTimeoutOverrideTestClass = loadClass( "gov.va.med.hds.cd.m.internal.vistalink.itest.RpcTimeoutOverrideTest" ) : rpcTimeoutOverrideTestClass ) );        
        
        return suite;
        //@formatter:on
    }

    static Class vistalinkCallTestClass;
    static Class vistalinkCallQueueRecordTestClass;
    static Class vistalinkCallQueueRecordAppendTestClass;    
    static Class rpcTimeoutOverrideTestClass;    

    /**
     * Turns a missing class into a NoClassDefFoundError, an unchecked Error, so suite() needs no
     * throws clause and a misspelled class name fails the whole suite.
     */
    static Class loadClass( String className ) {
        try 
	{
            return Class.forName( className );
        } 
	catch ( ClassNotFoundException e ) 
	{
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
