/*
 * Starts a test runtime from registry and settings XML resources, either as a JFC test that
 * creates the plug-in or from main so the UI can be viewed by hand.
 */
package gov.va.med.hds.cd.rpclogger.uitest;

import gov.va.med.hds.cd.runtime.test.RuntimeJFCTestCase;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import junit.extensions.jfcunit.JFCTestHelper;

public class RpcLoggerTest 
extends RuntimeJFCTestCase 
{
    private static final String REGISTRY_RESOURCE = "RpcLoggerTestRegistry.xml"; 
    
    public RpcLoggerTest(String arg) {
        super(arg);
    }

    /**
     * Starts a test runtime from the registry and settings resources
     * so the perspective can be viewed directly.
     */
    public static void main(String[] args)
    {
        TestRuntime runtime = new TestRuntime();
        // Resources load relative to this class's package, and a resource that isn't found gives a
        // null stream.
        runtime.readPluginDescriptors(RpcLoggerTest.class.getResourceAsStream(REGISTRY_RESOURCE));
        runtime.readSettings(RpcLoggerTest.class.getResourceAsStream("Settings.xml"));
        runtime.run();
    }
    
	protected void setUp() throws Exception 
	{
		super.setUp();
		// The JFCUnit helper is installed before any test drives or waits on the AWT queue.
		setHelper(new JFCTestHelper());
	}
    
    public void testCreatePlugin() 
    throws Exception
    {
        parseRegistryResource(REGISTRY_RESOURCE);
        // Reads VistalinkSettings.xml, a different settings resource from the Settings.xml that
        // main uses.
        getRuntime().readSettings(getClass().getResourceAsStream("VistalinkSettings.xml"));
        getRuntime().run();
        
        // Waits for pending AWT events, so the UI that run() started has been processed before the
        // test returns.
        flushAWT();
        
    }
}
