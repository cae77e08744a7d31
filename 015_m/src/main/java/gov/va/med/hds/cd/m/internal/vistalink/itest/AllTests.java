/*
 * Builds a JUnit 3 suite that runs four Vistalink integration test classes in a fixed order: the
 * plain call suite, cache recording, cache appending, and the RPC timeout override run.
 */
package gov.va.med.hds.cd.m.internal.vistalink.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
	
    public static Test suite() {
	//@formatter:off
        TestSuite suite = new TestSuite( "Test for gov.va.med.hds.cd.m.vistalink.itest" );        
        suite.addTest( new TestSuite( VistalinkCallTest.class ) );
        
        suite.addTest( new TestSuite( VistalinkCallQueueRecordTest.class ) );        
        suite.addTest( new TestSuite( VistalinkCallQueueRecordAppendTest.class ) );        
        
        suite.addTest( new TestSuite( RpcTimeoutOverrideTest.class ) );        
        
        return suite;
        //@formatter:on
    }
}
