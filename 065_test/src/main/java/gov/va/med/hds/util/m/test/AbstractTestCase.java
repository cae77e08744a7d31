/*
 * Base class for the DAO integration tests. setUp reads the shared runtime context from
 * IntegrationTestRuntimeContextHolder, so that holder must be filled first. It then looks up the
 * DAO registry plugin. It also makes any log record on the logger named after the running test
 * fail that test.
 */
package gov.va.med.hds.util.m.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;

public abstract class AbstractTestCase extends TestCase {
	
	public IRuntimeContext runtime;
	public IDaoRegistry daoRegistry;
	
	private TestHandler testHandler = new TestHandler(this);

	public AbstractTestCase(String arg0) {
		super(arg0);
	}

	static class TestHandler extends Handler {

		private final AbstractTestCase testCase;

		TestHandler(AbstractTestCase testCase) {
			this.testCase = testCase;
		}

		public void close() throws SecurityException {
		}

		public void flush() {
		}	

		/**
		 * Assert.fail throws, so a record at any level fails the test in whichever thread logged
		 * it.
		 */
		public void publish(LogRecord record) {
			Assert.fail(record.getMessage());
		}
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		// Parent handlers are switched off so records go only to testHandler, not also to the root
		// handlers.
		Logger.getLogger(this.getName()).setUseParentHandlers(false);
		Logger.getLogger(this.getName()).addHandler(testHandler);
		runtime = IntegrationTestRuntimeContextHolder.getInstance();
		daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}
	
	protected void tearDown() throws Exception {
		super.tearDown();
		// Loggers live on by name, so without this the handler would stay attached after the test.
		Logger.getLogger(this.getName()).removeHandler(testHandler);
	}

}
