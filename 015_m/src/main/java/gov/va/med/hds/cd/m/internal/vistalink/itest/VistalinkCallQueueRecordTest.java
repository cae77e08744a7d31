package gov.va.med.hds.cd.m.internal.vistalink.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

/**
 * Checks that a call made under VistalinkRecordSettings.xml is written to callcache.xml along with
 * an elapsed time.
 */
public class VistalinkCallQueueRecordTest extends RuntimeTestCase { 

    private IMumps mumps;
    private ISecurity securityModule;

    public VistalinkCallQueueRecordTest( String arg0 ) {
        super( arg0 );        
    }

    /**
     * Only loads the registry and settings. Login, IMumps creation and logout all happen inside
     * the test.
     */
    protected void setUp() throws Exception {
        super.setUp();
        parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
        getRuntime().readSettings( getClass().getResourceAsStream( "VistalinkRecordSettings.xml" ) );
    }

    public void testCreateVistalinkCallQueue() throws Exception { 
	
	// we will set the base file name for the cache file output
	final String baseFileName = "callcache.xml";
	final String expectedResultFilePath = "/gov/va/med/hds/cd/m/internal/vistalink/itest/ExpectedResult1.xml";
	
	//Log in
	securityModule = (ISecurity) getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
	securityModule.login();

	//Call the m execution service
	IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );

	IMumpsFactory factory = (IMumpsFactory) getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
	mumps = factory.create( desc );
     
	// make the 'XHD TEST INPUT LIST' call so that it gets recorded in the cache
	CallRequestExpectedResultPair request = 
		CallFactory.getInstance().create( 4 );
	
	mumps.callRPC( request.request.getCallName(), request.request.getParams() );     
	
	//Wrap up
	securityModule.logout();
	// The runtime is shut down and cleared before the cache file is parsed below.
	getRuntime().shutdown();
	setRuntime( null );
	
	SAXReader reader = new SAXReader();
      
	FileInputStream in = new FileInputStream( new File( baseFileName ) );
	Document document;
	try {
	    document = reader.read( in );
	} finally {
	    in.close();
	}
        
	// test to see if the cache contains an entry for the call
        final String xpath = "/callRequestCache/calls/callEntry";
	List nodes = new Dom4jXPath( xpath + "[name='XHD TEST INPUT LIST']" ).selectNodes( document );
	
	// Exactly one entry is expected for this call name.
	assertEquals( "The Cache is missing the RPC call mapped to key '" + request.request.getCallName() + "'", 1, nodes.size() );

        
	
	// This matches elapsedTime only under this call's callEntry.
	nodes = new Dom4jXPath( xpath + "[name='XHD TEST INPUT LIST']/elapsedTime" ).selectNodes( document );
	assertTrue( "The Cache is missing elapsed time for the RPC call '" + request.request.getCallName() + "'", nodes.size() >= 1 );
      
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }
}
