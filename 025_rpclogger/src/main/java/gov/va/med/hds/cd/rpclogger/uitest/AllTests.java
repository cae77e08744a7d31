/*
 * JUnit 3 suite entry point that runs only the RpcLoggerTest cases.
 */
package gov.va.med.hds.cd.rpclogger.uitest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite("Test for gov.va.med.hds.cd.rpclogger.uitest");
		suite.addTestSuite(RpcLoggerTest.class);
		return suite;
	}
}
