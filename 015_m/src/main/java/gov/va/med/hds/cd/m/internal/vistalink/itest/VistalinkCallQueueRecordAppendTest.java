/*
 * Checks that the call cache file gathers entries across two separate runtime sessions.
 * writeFirstTime loads VistalinkRecordSettings.xml, makes the CallFactory index 4 call and shuts
 * the runtime down. testAppend then builds a fresh TestRuntime with
 * VistalinkRecordAppendSettings.xml, makes the index 0 call and shuts down again. Only after that
 * is callcache.xml parsed with dom4j and searched by XPath for exactly one entry of each call
 * name.
 */
package gov.va.med.hds.cd.m.internal.vistalink.itest;

import gov.va.med.hds.cd.m.CallRequestExpectedResultPair;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.jaxen.dom4j.Dom4jXPath;

public class VistalinkCallQueueRecordAppendTest extends RuntimeTestCase { 
    
    public VistalinkCallQueueRecordAppendTest( String arg0 ) {
        super( arg0 );        
    }
	
    /**
     * A relative path, so the file is resolved against the working directory; both sessions and
     * the final read use this same name.
     */
    final String baseFileName = "callcache.xml";
    
    private IMumps mumps;
    private ISecurity securityModule;
    
    public void testAppend() throws Exception { 

	// first let's write the first File
	writeFirstTime();
	
	// restart the runtime/config parsing...
	setRuntime( new TestRuntime() );
	parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
	// These settings differ from the first session's, and the assertions below require the earlier
	// entry to still be in the cache after this session.
	getRuntime().readSettings( getClass().getResourceAsStream( "VistalinkRecordAppendSettings.xml" ) );
	
	// login again
	securityModule = (ISecurity) getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
	securityModule.login();
	
	// start/init the mumps
	IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
	IMumpsFactory factory = (IMumpsFactory) getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
	mumps = factory.create( desc );
      
	//Make a call to XWB EXAMPLE WPTEXT, selected from the test call factory by suite index
	CallRequestExpectedResultPair secondRequest = CallFactory.getInstance().create( 
		// factory suite index for 'XWB EXAMPLE WPTEXT'
		0 ); 
	mumps.callRPC( secondRequest.request.getCallName(), secondRequest.request.getParams() );   

	securityModule.logout();
	getRuntime().shutdown();
	setRuntime( null );
	
	SAXReader reader = new SAXReader();
      
	Document document;
	FileInputStream cacheStream = new FileInputStream( new File( baseFileName ) );
	try {
	    document = reader.read( cacheStream );
	} finally {
	    cacheStream.close();
	}
        
	CallRequestExpectedResultPair firstRequest = 
	    CallFactory.getInstance().create( 4 );
	
	final String callEntryXpath = "/callRequestCache/calls/callEntry";
	// The predicate filters callEntry elements on their name child, so the count is the number of
	// entries recorded for that call.
	List nodes = new Dom4jXPath( callEntryXpath + "[name='XHD TEST INPUT LIST']" ).selectNodes( document );
	// Demands exactly one entry, so a duplicated entry fails just as a missing one does.
	assertTrue( "Appended cache did not contain the call mapped to key '" + firstRequest.request.getCallName() + "'", nodes.size() == 1 );
	
	// now make sure we have the second call
	nodes = new Dom4jXPath( callEntryXpath + "[name='XWB EXAMPLE WPTEXT']" ).selectNodes( document );
	assertTrue( "Appended cache did not contain the call '" + secondRequest.request.getCallName() + "'", nodes.size() == 1 );
    }
    
    /**
     * Runs the first session on the runtime provided by RuntimeTestCase and leaves none installed,
     * which testAppend relies on when it sets up its own.
     */
    private void writeFirstTime() throws Exception {
	
        parseRegistryResource( "/gov/va/med/hds/cd/m/Registry.xml" );
		
        getRuntime().readSettings( getClass().getResourceAsStream( "VistalinkRecordSettings.xml" ) );
        
        securityModule = (ISecurity) getRuntime().getPluginInstance( "gov.va.med.hds.cd.security" );
        securityModule.login();
        
        IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor( "gov.va.med.hds.cd.m" );
      
	IMumpsFactory factory = (IMumpsFactory) getRuntime().getPluginInstance( "gov.va.med.hds.cd.m" );
	mumps = factory.create( desc );
      
	CallRequestExpectedResultPair firstRequest = 
		CallFactory.getInstance().create( 4 );
	
	mumps.callRPC( firstRequest.request.getCallName(), firstRequest.request.getParams() );     
      
	securityModule.logout();
	getRuntime().shutdown();
	setRuntime( null );
    }
}
