/*
 * Verifies that the registry built from QueryToolTest.xml yields a constraint DAO under the
 * IConstraintDAO interface name.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IConstraintDAO;

import junit.textui.TestRunner;

public class MockMConstraintDAOTest extends RuntimeTestCase
{
	private IConstraintDAO constraintDAO = null;
	
	public MockMConstraintDAOTest(String rtc)
	{
		super(rtc);
	}
	
	public static void main(String[] args)
	{
		TestRunner.run(MockMConstraintDAOTest.class);
	}
	
	protected void setUp() throws Exception
	{
		super.setUp();
		parseRegistryResource("QueryToolTest.xml");
		IDaoRegistry daoRegistry =
			(IDaoRegistry) getRuntime().getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
		Object o =
			daoRegistry.getDAO(IConstraintDAO.class.getName());
		constraintDAO = (IConstraintDAO) o;
	}
	
	public void testGet()
	{
		// Checks only that the lookup returned something; no method of the DAO is called.
		assertNotNull(
			"MockMConstraintDAO is null.",
			constraintDAO);
	}
	
}
