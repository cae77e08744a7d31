/*
 * A test case that parses a plug-in registry resource before each test, through the runtime test
 * base class; its one test method has an empty body.
 */
package gov.va.med.hds.cd.rpclogger.itest;

import gov.va.med.hds.cd.runtime.test.RuntimeJFCTestCase;

public class RpcGeneratorModelTest 
extends RuntimeJFCTestCase
{
	private static final String REGISTRY_RESOURCE = "RpcGeneratorModelTestRegistry.xml";
	
	public RpcGeneratorModelTest(String name) 
	{
		super(name);
	}
	
	protected void setUp() 
		throws Exception
	{
		super.setUp();
		
		// This runs after super.setUp(), so the base class is set up before the registry is
		// parsed.
		parseRegistryResource(REGISTRY_RESOURCE);
	}


	public void testRpcGeneratorModel() 
	throws Exception
	{
	}


	protected void tearDown() 
		throws Exception 
	{
		super.tearDown();
	}

}
