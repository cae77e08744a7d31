/*
 * Times login, logout and RPC calls through one plugin registry, run once with broker settings and
 * once with VistALink settings. Each test method fails on any log record, builds a TestRuntime and
 * reads its settings, then calls runTests. runTests measures connect and disconnect separately,
 * logs in, times each request type and a four-call sequence, then logs out. The averages go into
 * instance fields and are printed as one tab-separated row in seconds, under the header that setUp
 * prints.
 */
package gov.va.med.hds.cd.m.internal.itest;

import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.test.CallFactory;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;

import java.io.IOException;
import java.io.InputStream;

import junit.framework.TestCase;

public class BrokerVsVistalinkPerformanceTest extends TestCase {
	
	private static int CONNECT_DISCONNECT_ITERATIONS = 1;

	private static int XML_DATA_INOUT_ITERATIONS = 1;

	private static int NO_PARAM_SIMPLE_ITERATIONS = 1;

	private static int SINGLE_PARAM_SIMPLE_ITERATIONS = 1;

	private static int LARGE_RESULTS_ITERATIONS = 1;

	/**
	 * Every count is used as a divisor when averaging, so a count of zero would make the long
	 * division throw ArithmeticException.
	 */
	private static int FOUR_CALL_SEQUENCE_ITERATIONS = 1;

	// default is to use 1 iteration per set of calls to get a rough
	// sanity test that the test calls work.
	// Set this to true to use the more thorough values
	private static boolean USE_FULL_ITERATIONS = false;

	static {
		// With the flag false all counts stay 1; with it true, connect/disconnect runs 10 times
		// and each call type runs 100 times.
		if (USE_FULL_ITERATIONS) {
			CONNECT_DISCONNECT_ITERATIONS = 10;

			XML_DATA_INOUT_ITERATIONS = 100;

			NO_PARAM_SIMPLE_ITERATIONS = 100;

			SINGLE_PARAM_SIMPLE_ITERATIONS = 100;

			LARGE_RESULTS_ITERATIONS = 100;

			FOUR_CALL_SEQUENCE_ITERATIONS = 100;
		}
	}

	/**
	 * Dividing a long millisecond total by this float gives fractional seconds, for example 1500
	 * ms prints as 1.5.
	 */
	private static final float MS_PER_SECOND = 1000F;

	private static final String BROKER_TEST_NAME = "Shared Broker";
	private static final String VISTALINK_TEST_NAME = "VistALink";

	public BrokerVsVistalinkPerformanceTest(String name) throws Exception {
		super(name);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		// The header starts with a tab so that the test name printed by runTests fills the first
		// column. The column order here must match the order in the println at the end of
		// runTests.
		System.out.println(
			"\tConnect (ave " + 
				CONNECT_DISCONNECT_ITERATIONS + " times)" +
			"\tNoParamSimple (ave " + 
				NO_PARAM_SIMPLE_ITERATIONS + " times)" + 
			"\tSingleParamSimple (ave " +
				SINGLE_PARAM_SIMPLE_ITERATIONS + " times)" + 
			"\tLargeResults (ave " +
				LARGE_RESULTS_ITERATIONS + " times)" +	
			"\tXmlDataInOut (ave " + 
				XML_DATA_INOUT_ITERATIONS + " times)" + 
			"\tFourCallSequence (ave " + 
				FOUR_CALL_SEQUENCE_ITERATIONS + " times)" + 
			"\tDisconnect (ave " + 
				CONNECT_DISCONNECT_ITERATIONS + " times)" );
	}

	/** Test Broker
	 */
	public void testBrokerPerformance() throws Exception {
		// turn off console logging during the performance tests;
		// any log record fails the test
		java.util.logging.Logger.getLogger("gov.va.med.hds.cd").setUseParentHandlers(false);
		java.util.logging.Handler handler; 
		// publish calls fail, so any record logged under gov.va.med.hds.cd throws
		// AssertionFailedError out of the code that logged it. Turning off parent handlers first
		// keeps those records off the console.
		java.util.logging.Logger.getLogger("gov.va.med.hds.cd").addHandler(handler = new java.util.logging.Handler() {
			public void publish(java.util.logging.LogRecord rec) {
				fail(rec.toString());
			}
			
			public void flush() { }
	
			public void close() { }
		});

		try {
			TestRuntime runtime = getRuntime("/gov/va/med/hds/cd/m/Registry.xml");
			try {
				// Settings must be read after getRuntime has loaded the plugin descriptors,
				// because they configure those plugins. Here they select the broker connection.
				runtime.readSettings(this.getClass().getResourceAsStream("BrokerSettings.xml"));

				runTests(BROKER_TEST_NAME, runtime);
			} finally {
				// shutdown/teardown
				runtime.shutdown();
				runtime = null;
			}
		} finally {
			// Runs even after an exception, so the handler is detached and parent handlers
			// are restored.
			java.util.logging.Logger.getLogger("gov.va.med.hds.cd").removeHandler(handler);
			java.util.logging.Logger.getLogger("gov.va.med.hds.cd").setUseParentHandlers(true);
		}

	}

	/** Gets a TestRuntime for specified registry file
	 */
	private TestRuntime getRuntime(String registryFile) {
		TestRuntime runtime = new TestRuntime();
		// Only the plugin descriptors are loaded here; each caller reads its own settings file
		// afterwards.
		InputStream registryStream = this.getClass().getResourceAsStream(registryFile);
		runtime.readPluginDescriptors(registryStream);
		return runtime;
	}

	/** Test Vistalink
	 */
	public void testVistalinkPerformance() throws Exception {
		// turn off console logging during the performance tests;
		// any log record fails the test
		java.util.logging.Logger.getLogger("gov.va.med.hds.cd").setUseParentHandlers(false);
		java.util.logging.Handler handler; 
		java.util.logging.Logger.getLogger("gov.va.med.hds.cd").addHandler(handler = new java.util.logging.Handler() {
			public void publish(java.util.logging.LogRecord rec) {
				fail(rec.toString());
			}
			
			public void flush() { }
	
			public void close() { }
		});

		try {
			TestRuntime runtime = getRuntime("/gov/va/med/hds/cd/m/Registry.xml");
			try {
				// Same flow as the broker test, except that the settings file selects VistALink.
				runtime.readSettings(this.getClass().getResourceAsStream("VistalinkSettings.xml"));
				
				runTests(VISTALINK_TEST_NAME, runtime);
			} finally {
				// shutdown/teardown
				runtime.shutdown();
				runtime = null;
			}
		} finally {
			java.util.logging.Logger.getLogger("gov.va.med.hds.cd").removeHandler(handler);
			java.util.logging.Logger.getLogger("gov.va.med.hds.cd").setUseParentHandlers(true);
		}
	}

	/**
	 * These fields are overwritten by the calculate methods and read by the report in runTests.
	 * JUnit 3 creates a new instance for each test method, so the broker run and the VistALink run
	 * do not share values.
	 */
	private long averageConnectMS = 0L;

	private long averageDisconnectMS = 0L;

	private long averageXmlDataInOutMS = 0L;

	private long averageNoParamSimpleMS = 0L;

	private long averageSingleParamSimpleMS = 0L;

	private long averageLargeResultsMS = 0L;
	
	private long averageFourCallSequenceMS = 0L;

	/**
	 * The requests are built from CallFactory entries when the instance is constructed. They are
	 * reused by the single-call timings and by the four-call sequence.
	 */
	private ICallRequest noParamSimpleRequest = CallFactory.getInstance().create(0).request;
	private ICallRequest singleParamSimpleRequest = CallFactory.getInstance().create(1).request;
	private ICallRequest largeResultsRequest = CallFactory.getInstance().create(2).request;
	private ICallRequest xmlDataInOutRequest = CallFactory.getInstance().create(7).request;


	/** Runs tests and reports information
	 */
	private void runTests(String testName, IRuntimeContext runtime) throws Exception {
		ISecurity securityModule = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		// This runs before the login on the next line because it logs in and out on its own. Its
		// timings therefore never include an open session.
		calculateAverageConnectDisconnectTimesMS(securityModule, CONNECT_DISCONNECT_ITERATIONS);
		securityModule.login();
		try {
			IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.m");
			// The IMumps instance comes from the m plugin's factory and is given that plugin's
			// descriptor. Every timed RPC below goes through it.
			IMumps mumps = ((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);

			calculateAverageXmlDataInOutTimeMS(mumps, XML_DATA_INOUT_ITERATIONS);
			calculateNoParamSimpleTimeMS(mumps, NO_PARAM_SIMPLE_ITERATIONS);
			calculateSingleParamSimpleTimeMS(mumps, SINGLE_PARAM_SIMPLE_ITERATIONS);
			calculateLargeResultsTimeMS(mumps, LARGE_RESULTS_ITERATIONS);
			
			calculateFourCallSequence(mumps, FOUR_CALL_SEQUENCE_ITERATIONS);
		} finally {
			// The logout runs even if a timed call or an assertion fails, so the session is not
			// left open. Reporting is skipped in that case because the exception propagates.
			securityModule.logout();
		}

		// report run time data
		System.out.println(	testName + "\t" +
			(averageConnectMS / MS_PER_SECOND) + "\t" +
			(averageNoParamSimpleMS / MS_PER_SECOND) + "\t" +
			(averageSingleParamSimpleMS / MS_PER_SECOND) + "\t" +
			(averageLargeResultsMS / MS_PER_SECOND) + "\t" +
			(averageXmlDataInOutMS / MS_PER_SECOND) + "\t" + 
			(averageFourCallSequenceMS / MS_PER_SECOND) + "\t" + 
			(averageDisconnectMS / MS_PER_SECOND) );
	}

	private void calculateFourCallSequence(IMumps mumps, int iterations) throws Exception {
		// Reset so that each run starts its total from zero.
		averageFourCallSequenceMS = 0L;

		for (long i = 0; i < iterations; i++) {
			long timeStamp;
			String result;

			// One timestamp brackets all four calls, so the average covers the whole sequence. For
			// example, calls of 50, 60, 200 and 90 ms over one iteration give 400.
			timeStamp = System.currentTimeMillis();

			result = mumps.callRPC(
				noParamSimpleRequest.getCallName(), 
				noParamSimpleRequest.getParams());
			// Each call must return a non-empty string, otherwise the iteration fails before its
			// time is added.
			assertTrue(result.length() > 0);

			result = mumps.callRPC(
				singleParamSimpleRequest.getCallName(), 
				singleParamSimpleRequest.getParams());
			assertTrue(result.length() > 0);

			result = mumps.callRPC(
				largeResultsRequest.getCallName(), 
				largeResultsRequest.getParams());
			assertTrue(result.length() > 0);

			result = mumps.callRPC(
				xmlDataInOutRequest.getCallName(), 
				xmlDataInOutRequest.getParams());
			assertTrue(result.length() > 0);
			
			averageFourCallSequenceMS += System.currentTimeMillis() - timeStamp;
		}

		// This is integer division and it truncates. For example, 1005 ms over 10 iterations
		// stores 100.
		averageFourCallSequenceMS /= iterations;
	}

	/** Calculate call time for a call returning large results
	 */
	private void calculateLargeResultsTimeMS(IMumps mumps, int iterations) throws MumpsException {
		averageLargeResultsMS = 0L;

		for (long i = 0; i < iterations; i++) {
			long timeStamp = System.currentTimeMillis();
			// Only the call, the empty printInfo and the assertion fall inside the timed span.
			String result = mumps.callRPC(
				largeResultsRequest.getCallName(), 
				largeResultsRequest.getParams());
			printInfo(largeResultsRequest, result, "LargeResults");
			assertTrue(result.length() > 0);
			
			averageLargeResultsMS += System.currentTimeMillis() - timeStamp;
		}

		averageLargeResultsMS /= iterations;
	}

	/** Calculate simple call time for a call with a single string parameter
	 */
	private void calculateSingleParamSimpleTimeMS(IMumps mumps, int iterations) throws MumpsException {
		averageSingleParamSimpleMS = 0L;

		for (long i = 0; i < iterations; i++) {
			long timeStamp = System.currentTimeMillis();
			// Same pattern as the other single-call timers: reset, time each call, assert a
			// non-empty result, then divide by the count.
			String result = mumps.callRPC(singleParamSimpleRequest.getCallName(), singleParamSimpleRequest.getParams());
			printInfo(singleParamSimpleRequest, result, "SingleParamSimple");
			assertTrue(result.length() > 0);
			averageSingleParamSimpleMS += System.currentTimeMillis() - timeStamp;
		}

		averageSingleParamSimpleMS /= iterations;
	}

	private void printInfo(ICallRequest request, String result, String string) {
	}

	/** Calculate simple call time for a call without any parameters
	 */
	private void calculateNoParamSimpleTimeMS(IMumps mumps, int iterations) throws MumpsException {
		averageNoParamSimpleMS = 0L;

		for (long i = 0; i < iterations; i++) {
			long timeStamp = System.currentTimeMillis();
			String result = mumps.callRPC(noParamSimpleRequest.getCallName(), noParamSimpleRequest.getParams());
			printInfo(noParamSimpleRequest, result, "NoParamSimple");
			assertTrue(result.length() > 0);
			
			averageNoParamSimpleMS += System.currentTimeMillis() - timeStamp;
		}

		averageNoParamSimpleMS /= iterations;
	}

	/** Calculate xmlDataInOut call time
	 */
	private void calculateAverageXmlDataInOutTimeMS(IMumps mumps, int iterations) throws IOException, MumpsException {
		averageXmlDataInOutMS = 0L;

		for (long i = 0; i < iterations; i++) {
			long timeStamp = System.currentTimeMillis();
			// This request is timed first in runTests but appears in the fifth column of the
			// report.
			String result = mumps.callRPC(xmlDataInOutRequest.getCallName(), xmlDataInOutRequest.getParams());
			printInfo(xmlDataInOutRequest, result, "XmlDataInOut");
			assertTrue(result.length() > 0);
			
			averageXmlDataInOutMS += System.currentTimeMillis() - timeStamp;
		}

		averageXmlDataInOutMS /= iterations;
	}

	/** Calculate average connect and disconnect times for number of iterations specified.
	 */
	private void calculateAverageConnectDisconnectTimesMS(ISecurity securityModule, long iterations) throws Exception {
		averageConnectMS = 0L;
		averageDisconnectMS = 0L;

		long timeStamp1, timeStamp2;

		for (long i = 0; i < iterations; i++) {
			// timeStamp2 marks both the end of login and the start of logout timing. For example,
			// login from 1000 to 1300 and logout ending at 1350 add 300 to connect and 50 to
			// disconnect.
			timeStamp1 = System.currentTimeMillis();			
			securityModule.login();
			timeStamp2 = System.currentTimeMillis();			
			averageConnectMS += timeStamp2 - timeStamp1;
			securityModule.logout();
			averageDisconnectMS += System.currentTimeMillis() - timeStamp2;
		}

		// Both totals are divided by the same count and truncated to whole milliseconds.
		averageConnectMS /= iterations;
		averageDisconnectMS /= iterations;
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
}
