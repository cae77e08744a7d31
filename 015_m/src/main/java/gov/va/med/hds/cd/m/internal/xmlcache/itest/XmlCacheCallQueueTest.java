/*
 * Runs a shared suite of remote procedure calls through an IMumps instance configured by
 * CacheSettings.xml or, when RECORD_DATA is true, replays those calls in two recording segments,
 * each through its own runtime. setUp loads the registry and settings into the base test runtime,
 * logs in through the security plugin and builds the IMumps from the factory plugin. tearDown logs
 * out again. The calls, their count and the suite execution all come from CallFactory, and the two
 * segments split the factory's calls at index 3.
 */
package gov.va.med.hds.cd.m.internal.xmlcache.itest;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import junit.framework.Assert;

public class XmlCacheCallQueueTest extends RuntimeTestCase
{
	// when true, the call suite is run in two segments to record cache data
	// instead of being executed against the cache
	private final static boolean RECORD_DATA = false;

	/**
	 * Set by setUp, and replaced by each recording segment with an instance from that segment's
	 * own runtime.
	 */
	private IMumps mumps;
	/**
	 * Logged in by setUp and logged out by tearDown; each recording segment uses its own local
	 * security module instead.
	 */
	private ISecurity securityModule;

    public XmlCacheCallQueueTest(String arg0) {
        super(arg0);
    }
	
    
    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        // The registry is loaded first because the descriptor and plugin instances below are
        // looked up from it.
        parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
        getRuntime().readSettings(getClass().getResourceAsStream("CacheSettings.xml"));
        securityModule = (ISecurity) getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
        IMumpsFactory factory = (IMumpsFactory) getRuntime().getPluginInstance("gov.va.med.hds.cd.m"); 
        mumps = factory.create(desc);
    }

    /**
     * First recording segment: a fresh TestRuntime configured by Cache1Settings.xml executes calls
     * 0, 1 and 2 from CallFactory, then logs out and shuts that runtime down.
     */
    private void recordCacheData1() throws Exception{

        TestRuntime runtime = new TestRuntime();
        IHandler recordHandler ;
        // Any record published to this logger fails the test at once, so a call that logs anything
        // aborts the recording.
        runtime.getLogger("gov.va.med.hds.cd").addHandler(recordHandler = new IHandler() {																				
							     public void close() {													
							     }
							     public void publish(ILogRecord logRecord) {
								 Assert.fail(logRecord.getMessage());
							     }
							 });

        runtime.readPluginDescriptors(getClass().getResourceAsStream("/gov/va/med/hds/cd/m/Registry.xml"));
        runtime.readSettings(getClass().getResourceAsStream("Cache1Settings.xml"));
        ISecurity securityModule = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
        IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m"); 
        mumps = factory.create(desc);
	CallFactory cfactory = CallFactory.getInstance();

        for( int i=0; i< 3; ++i) {
            ICallRequest r = cfactory.create(i).request;
            mumps.callRPC(r.getCallName(), r.getParams());

	}
        securityModule.logout();
        runtime.shutdown();
	runtime = null;
	log.removeHandler(recordHandler);

    }
    /**
     * Second recording segment: the same steps with Cache2Settings.xml, executing calls from index
     * 3 to getCount() minus one; with a count of 10 that is calls 3 to 9, seven calls.
     */
    private void recordCacheData2() throws Exception{

        TestRuntime runtime = new TestRuntime();
        IHandler recordHandler ;
        runtime.getLogger("gov.va.med.hds.cd").addHandler(recordHandler = new IHandler() {																				
							     public void close() {													
							     }
							     public void publish(ILogRecord logRecord) {
								 Assert.fail(logRecord.getMessage());
							     }
							 });
	
        runtime.readPluginDescriptors(getClass().getResourceAsStream("/gov/va/med/hds/cd/m/Registry.xml"));
        runtime.readSettings(getClass().getResourceAsStream("Cache2Settings.xml"));
        ISecurity securityModule = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
        securityModule.login();
        IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
        IMumpsFactory factory = (IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m"); 
        mumps = factory.create(desc);
	CallFactory cfactory = CallFactory.getInstance();

        for( int i=3; i< cfactory.getCount(); ++i) {
            ICallRequest r = cfactory.create(i).request;
            mumps.callRPC(r.getCallName(), r.getParams());

	}
        securityModule.logout();
        runtime.shutdown();
	runtime.getLogger("gov.va.med.hds.cd").removeHandler(recordHandler);
	runtime = null;
    }

    public void testCallSuite() throws Exception
    { 
        // RECORD_DATA is a compile-time false, so as written only the else branch runs.
        if (RECORD_DATA == true) {
	    recordCacheData1();
	    recordCacheData2();
	} else { 
	    CallFactory.getInstance().executeCallSuite(mumps);
	}
    }

    
    /* (non-Javadoc)
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() throws Exception {

        // Ends the session opened in setUp before the base class's own tearDown runs.
        securityModule.logout();
        
        super.tearDown();
    }

}
