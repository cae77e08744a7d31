/*
 * Builds one JUnit suite that runs the uitest package's AllTests suite first, then every test
 * method of RpcGeneratorModelTest.
 */
package gov.va.med.hds.cd.rpclogger.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite()	{
		TestSuite suite= new TestSuite("Test for gov.va.med.hds.cd.tools.rpclogger.itest");
				
		suite.addTest(gov.va.med.hds.cd.rpclogger.uitest.AllTests.suite());
				
		suite.addTest(new TestSuite(
			RpcGeneratorModelTest.class));
		
		return suite;
	}  
	
	

}
