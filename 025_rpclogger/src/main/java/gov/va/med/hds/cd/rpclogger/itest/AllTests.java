package gov.va.med.hds.cd.rpclogger.itest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite()	{
		TestSuite suite= new TestSuite("Test for gov.va.med.hds.cd.tools.rpclogger.itest");
				
		suite.addTest(gov.va.med.hds.cd.rpclogger.uitest.AllTests.suite());
				
		// The test class is loaded by name only once and cached in rpcGeneratorModelTestClass;
		// later calls to suite() reuse the cached Class.
		suite.addTest(new TestSuite(
			rpcGeneratorModelTestClass == null ? 
					(rpcGeneratorModelTestClass = loadClass("gov.va.med.hds.cd.rpclogger.itest.RpcGeneratorModelTest")) : rpcGeneratorModelTestClass));
		
		return suite;
	}  
	
	static Class rpcGeneratorModelTestClass;

	
	
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as NoClassDefFoundError, an Error, so suite() needs no
			// throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
