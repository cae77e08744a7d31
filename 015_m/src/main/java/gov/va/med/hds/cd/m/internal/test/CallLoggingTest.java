/*
 * Checks that a log listener registered on an IMumps instance is given an event describing an RPC
 * call once that call has run. setUp loads the plugin registry and cache settings, logs in through
 * the security plugin, and creates the IMumps from the plugin's factory; tearDown logs out again.
 * The test registers a SuccessLogListener, makes the ECHO call, then waits up to one second before
 * checking the pickedUpLog flag and the returned result.
 */
package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.util.ArrayList;

import junit.framework.Assert;

public class CallLoggingTest extends RuntimeTestCase {

	/**
	 * @param arg0
	 */
	public CallLoggingTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();

		parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
		getRuntime().readSettings(this.getClass().getResourceAsStream("CacheSettings.xml"));
		
		securityModule = (ISecurity)getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
		securityModule.login();
		IPluginDescriptor desc = getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
		IMumpsFactory factory = (IMumpsFactory)getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
		// The factory needs the plugin descriptor read from the registry that was parsed above.
		mumps = factory.create(desc);
	}

	/**
	 * The key passed to callRPC differs from the call name the log event reports
	 * (SUCCESS_CALL_VALUE), so the test also checks how the key is mapped to that name.
	 */
	static final String SUCCESS_CALL_KEY = "ECHO";
	static final String SUCCESS_CALL_VALUE = "XWB EXAMPLE ECHO STRING";
	static final String SUCCESS_PARAM_NAME = "This is an echo string.";
	static final String SUCCESS_CALL_RESULT = "This is an echo string.";
	boolean pickedUpLog;
	public void testLogListenerSuccess()
		throws Exception
	{
		ArrayList params = new ArrayList();
		params.add(SUCCESS_PARAM_NAME);
		IRPCLogListener ll = new SuccessLogListener();
		mumps.addLogListener(ll);
		pickedUpLog = false;
		String res = mumps.callRPC(SUCCESS_CALL_KEY, params);
		synchronized(this) {
			// Returns after a notify on this test object or after 1000 ms, whichever comes first;
			// the flag is checked either way.
			this.wait(1000);
		}
		assertTrue("Should have picked up a log item", pickedUpLog);
		assertEquals(SUCCESS_CALL_RESULT, res);
		// Removing the listener keeps it from receiving events for any later calls on this IMumps
		// instance.
		mumps.removeLogListener(ll);
	}

	private class SuccessLogListener implements IRPCLogListener
	{
		/* (non-Javadoc)
		 * @see IRPCLogListener#callExecuted(RPCLogEventObject)
		 */
		public void callExecuted(RPCLogEventObject logEventObject) {
			Assert.assertNotNull(logEventObject);
			// These checks run before the flag is set, so any failed check leaves pickedUpLog
			// false.
			Assert.assertEquals(SUCCESS_CALL_RESULT, logEventObject.result.result);
			Assert.assertEquals(SUCCESS_PARAM_NAME, (String)logEventObject.request.getParams().get(0));
			Assert.assertEquals(SUCCESS_CALL_VALUE, logEventObject.request.getCallName());
			// A zero elapsed time fails, so the event must carry a measured duration.
			Assert.assertTrue(logEventObject.result.elapsedTime > 0L);
			synchronized(this) {
				pickedUpLog = true;
				notify();
			}
		}
	}
		
	static final String FAIL_CALL_NAME = "INVALID_RPC";
	ISecurity securityModule;
	IMumps mumps;

	protected void tearDown() throws Exception {
		super.tearDown();

		securityModule.logout();
	}}
