/*
 * Runs an IMumps client, built in setUp after a silent login on the mserver queue, through
 * synchronous list and map calls and two asynchronous calls, then checks the events its log
 * listener gathered. The second test needs no runtime: it overrides CallQueue.call to sleep 300 ms
 * and checks the time limit and its override. The logged list is written by the log listener and
 * read by the assertions, and both lock on it.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Calls through the M client's plugin to the M server stand-in: keys mapped to names, list and map
 * parameters, sync and async calls, failures, and the log listeners; and the queue's time limits.
 */
public class RemoteCallsTest extends RuntimeTestCase {

	private IMumps mumps;
	/**
	 * Both the listener and the assertions lock on this list, since events for asynchronous calls
	 * may arrive on another thread.
	 */
	private final List logged = new ArrayList();

	public RemoteCallsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource("/gov/va/med/hds/cd/m/Registry.xml");
		// With the silentLogin element, the login below takes its codes from settings and shows no
		// dialog.
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps></settings>").getBytes()));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
		mumps = ((IMumpsFactory) getRuntime().getPluginInstance("gov.va.med.hds.cd.m"))
			.create(getRuntime().getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m"));
	}

	public void testCallsAreAnsweredAndLogged() throws Exception {
		mumps.addLogListener(new IRPCLogListener() {
			public void callExecuted(RPCLogEventObject event) {
				synchronized (logged) {
					logged.add(event);
				}
			}
		});
		String rows = "<rows><r><c>1</c><c>a</c></r><r><c>2</c><c>b</c></r></rows>";
		// A nested Object[] goes out as one list parameter; the answer numbers its elements from
		// 1, so "a" is row 1 and "b" row 2. A result of greater than 0 also requires some text
		// before the rows.
		assertTrue(mumps.callRPC("LIST", new Object[] { new Object[] { "a", "b" } }).indexOf(rows) > 0);
		// The TreeMap iterates "10", "2", "b" by string order, yet the expected rows read 2, 10,
		// b: numeric keys come first in numeric order, then strings.
		TreeMap map = new TreeMap();
		map.put("b", "z");
		map.put("10", "y");
		map.put("2", "x");
		List params = new ArrayList();
		params.add(map);
		rows = "<rows><r><c>2</c><c>x</c></r><r><c>10</c><c>y</c></r><r><c>b</c><c>z</c></r></rows>";
		assertTrue(mumps.callRPC("LIST", params).indexOf(rows) > 0);

		// Slot 0 takes whichever callback arrives first and slot 1 the second, so the order of the
		// two answers is not fixed.
		final Object[] outcome = new Object[2];
		IMumpsListener listener = new IMumpsListener() {
			// The callbacks are synchronized on the listener so that picking a free slot and
			// calling notifyAll happen under the monitor the test waits on.
			public synchronized void CallSucceeded(ICallRequest request, String result) {
				outcome[outcome[0] == null ? 0 : 1] = result;
				notifyAll();
			}

			public synchronized void CallFailed(ICallRequest request, MumpsException e) {
				outcome[outcome[0] == null ? 0 : 1] = e;
				notifyAll();
			}
		};
		// The monitor is taken before either call is issued, so a callback cannot notify before
		// the test is waiting; it blocks until wait releases the monitor.
		synchronized (listener) {
			mumps.callRPC("ECHO", new Object[] { "hello" }, listener);
			mumps.callRPC("NO SUCH RPC", listener);
			// This waits at most 50 times 100 ms, about 5 seconds, and stops early once slot 1 is
			// filled.
			for (int i = 0; i < 50 && outcome[1] == null; i++) {
				listener.wait(100);
			}
		}
		assertTrue(outcome[0].equals("hello") ? outcome[1] instanceof CallFailedException
			: outcome[0] instanceof CallFailedException && outcome[1].equals("hello"));

		synchronized (logged) {
			// There are four events: the two LIST calls and both asynchronous calls, the failed
			// one included.
			assertEquals(4, logged.size());
			RPCLogEventObject first = (RPCLogEventObject) logged.get(0);
			// The key "LIST" is logged under its mapped call name and context.
			assertEquals("XHD TEST INPUT LIST", first.request.getCallName());
			assertEquals("CD M CLIENT TEST", first.request.getContext());
			assertNull(first.exception);
			assertTrue(first.result.elapsedTime > 0);
		}
	}

	public void testTimeLimitAndOverride() throws Exception {
		// Each call sleeps 300 ms, three times the 100 ms limit of the requests below.
		CallQueue slow = new CallQueue(null) {
			protected String call(ICallRequest request) throws CallQueueException {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					throw new CallQueueException(e);
				}
				return "late";
			}
		};
		try {
			// With a 100 ms limit, add gives up before the 300 ms call ends and throws
			// CallFailedException.
			slow.add(new CallRequest("SLOW", 100));
			fail("a call past its time limit returned");
		} catch (CallFailedException e) {
		}
		// After the override to 2000 ms, the same 100 ms request waits out the 300 ms and returns
		// "late".
		slow.enableTimeLimitOverride(2000);
		assertEquals("late", slow.add(new CallRequest("SLOW", 100)));
		slow.shutdown();
	}
}
