package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

/**
 * Base class for mUnit test DAO implementation tests. 
 */
public class MAbstractTestCase extends RuntimeTestCase
{
		IDaoRegistry daoRegistry;

	/**
	 * Constructor for MAbstractTestCase.
	 * @param arg0
	 */
	public MAbstractTestCase(String arg0)
	{
		super(arg0);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();

		// The registry resource must be parsed before the registry plugin is fetched, so
		// subclasses can look DAOs up from it.
		parseRegistryResource( "QueryToolTest.xml" );
		daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance(
				"gov.va.med.hds.cd.daoregistry" );
	}

}
