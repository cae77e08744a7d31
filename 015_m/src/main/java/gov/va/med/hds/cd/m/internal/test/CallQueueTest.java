package gov.va.med.hds.cd.m.internal.test;

import gov.va.med.hds.cd.m.CallFailedException;
import gov.va.med.hds.cd.m.CallRequestException;
import gov.va.med.hds.cd.m.DisconnectException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.util.DisposeException;

import java.util.List;

import junit.framework.TestCase;

import org.dom4j.Element;

/**
 * Drives MockCallQueue with mock requests, with the test itself acting as the IMumpsListener that
 * receives each outcome. Each call test queues a MockCallRequest whose name selects the expected
 * outcome, then waits on this object for up to one second. CallSucceeded or CallFailed stores the
 * result or the exception in a field and notifies the waiting thread, and the test then asserts on
 * that field. Because JUnit creates a new instance for each test method, every test starts with an
 * empty result and a null exception.
 */
public class CallQueueTest extends TestCase implements IMumpsListener {
	
	private boolean done = false;
	/**
	 * The empty start value makes the equality check report a clear mismatch if no success
	 * callback arrives.
	 */
	private String succeededResult = "";
	/**
	 * Stays null unless CallFailed runs, and the instanceof check on null is false, so a missing
	 * callback fails the test.
	 */
	private MumpsException failedException = null;
	
	/**
	 * @param arg0
	 */
	public CallQueueTest(String arg0) {
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}
	
	/*
	 * Test method for 'MockCallQueue.getInstance()'
	 */
	public void testGetInstance() {
		ICallQueue instance = MockCallQueue.getInstance();
		assertNotNull(instance);
	}

	public void testCallSuccess() throws DisposeException, MumpsException, DisconnectException, InterruptedException {
		ICallQueue instance = MockCallQueue.getInstance();
		assertNotNull(instance);
		// The test expects this call name to produce the result "SUCCESSFUL RESULT" through
		// CallSucceeded.
		instance.add(new MockCallRequest("TEST RPC SUCCESS"), this);
		synchronized(this) {
			// If the callback has already run before the wait begins, its notify is missed; the
			// wait then times out after 1000 ms, and the field set by the callback is still
			// checked.
			this.wait(1000);
		}
		assertEquals("SUCCESSFUL RESULT", succeededResult);
	}

	public void testCallFail() throws DisposeException, MumpsException, DisconnectException, InterruptedException {
		ICallQueue instance = MockCallQueue.getInstance();
		assertNotNull(instance);
		// The test expects this call name to produce a CallFailedException through CallFailed.
		instance.add(new MockCallRequest("TEST RPC FAIL"), this);
		synchronized(this) {
			this.wait(1000);
		}
		assertTrue(failedException instanceof CallFailedException);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
		/**
		 * Mock class for testing the CallQueue.
		 */
		class MockCallRequest implements ICallRequest
		{
			private String callName = null;

			private List params = null;
			/**
			 * This constructor leaves params null, which is enough for the queue tests here.
			 */
			public MockCallRequest(String name)
			{
				this.setCallName(name);
			}

			public MockCallRequest(String name, List params)
			{
				this.setCallName(name);
				this.setParams(params);
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#getCallName()
			 */
			public String getCallName() {
				return callName;
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#getCallTimeLimit()
			 */
			public int getCallTimeLimit() {
				// Always reports a limit of 0; the matching setter ignores its argument.
				return 0;
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#getContext()
			 */
			public String getContext() {
				// No context is supplied, and setContext discards whatever it is given.
				return null;
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#getParams()
			 */
			public List getParams() {
				return params;
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#setCallName(String)
			 */
			public void setCallName(String calln) {
				callName = calln;
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#setCallTimeLimit(int)
			 */
			public void setCallTimeLimit(int timeLimitInMillis) {
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#setContext(String)
			 */
			public void setContext(String context) {
			}

			/* (non-Javadoc)
			 * @see gov.va.med.hds.cd.m.ICallRequest#setParams(List)
			 */
			public void setParams(List paramList) {
				params = paramList;
			}
			
			public boolean getResultsWillBeXml() {
				// Always reports that results will not be XML; the setter and write do nothing.
				return false;
			}
			
			public void setResultsWillBeXml(boolean willBe) {
			}
			public void write(Element entry) {
			}
			public ICallRequest copy()
				throws CallRequestException
			{
				// Always returns null instead of a copy.
				return null;
			}
		}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsListener#CallFailed(gov.va.med.hds.cd.m.ICallRequest, gov.va.med.hds.cd.m.MumpsException)
	 */
	public void CallFailed(ICallRequest request, MumpsException exception) {
		done = true;
		// The field is set before notify, so the woken test thread finds the exception in place.
		failedException = exception;
		// notify must be called while holding this object's monitor, or it throws
		// IllegalMonitorStateException.
		synchronized(this) {
			this.notify();
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.m.IMumpsListener#CallSucceeded(gov.va.med.hds.cd.m.ICallRequest, java.lang.String)
	 */
	public void CallSucceeded(ICallRequest request, String results) {
		done = true;
		// The result is stored before notify, so testCallSuccess compares it once the test thread
		// wakes.
		succeededResult = results;
		synchronized(this) {
			this.notify();
		}
	}

}
