package gov.va.med.hds.cd.m.test;

import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.ICallQueue;
import gov.va.med.hds.cd.m.ICallQueueFactory;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import junit.framework.TestCase;

/**
 * ICallQueue Factory TestCase.
 */
public class ICallQueueFactoryTest extends TestCase {

	/**
	 * Instantiates the test case.
	 * 
	 * @param name the name of the test.
	 */
	public ICallQueueFactoryTest(String name) {
		super(name);
	}

	/**
	 * Sets up the test.
	 * @throws Exception if the setup failed.
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/**
	 * Tests the creation of an ICallQueue.
	 */
	public void testCreate() {
		ICallQueueFactory factory = new MockCallQueueFactory();
		// Both arguments may be null here because the mock factory never reads them, so this
		// asserts only that create returns a queue.
		ICallQueue callQueue = factory.create(null, null);
		assertNotNull(callQueue);
	}

	/**
	 * Tears down the test.
	 * @throws Exception if the tear down failed.
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	/**
	 * A mocked {@link ICallQueueFactory}.
	 */	
	class MockCallQueueFactory implements ICallQueueFactory {

		/**
		 * Creates a mock call queue.
		 * 
		 * @param runtime the runtime context.
		 * @param configs the configuration.
		 */		
		public ICallQueue create(
			IRuntimeContext runtime,
			IConfigurationElement[] configs) {

			// Each call builds a new queue whose methods do nothing and throw nothing.
			return new ICallQueue() {

				public void add(ICallRequest request, IMumpsListener listener)
					throws CallQueueException {
				}

				public String add(ICallRequest request) throws CallQueueException {
					// The mock returns null instead of a string, so callers using this queue must
					// accept a null result.
					return null;
				}

				public void addLogListener(IRPCLogListener listener)
					throws CallQueueException {
				}

				public void removeLogListener(IRPCLogListener listener)
					throws CallQueueException {
				}

				public String decrypt(String data) {
					// Decrypt and encrypt both return their input unchanged, so a round trip
					// yields the same string.
					return data;
				}

				public String encrypt(String data) {
					return data;
				}

				public void enableTimeLimitOverride(int rpcTimeoutOverride) {
				}

				public void disableTimeLimitOverride() {
				}
			};

		}
	}
}
