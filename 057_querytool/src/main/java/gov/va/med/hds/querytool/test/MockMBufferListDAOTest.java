/*
 * Checks that the clinician list factory registered for tests hands back a buffer model listener.
 * setUp runs the base runtime setup, then loads QueryToolTest.xml, then fetches the DAO registry
 * plugin and looks the factory up, and each step depends on the one before it.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

import junit.textui.TestRunner;

public class MockMBufferListDAOTest extends RuntimeTestCase
{

	private IClinicianListDAOFactory factory;

	/**
	 * Constructor for MockMBufferListDAOTest.
	 * @param rtc
	 */
	public MockMBufferListDAOTest(String rtc)
	{
		super(rtc);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception
	{
		super.setUp();
		parseRegistryResource("QueryToolTest.xml");
		IDaoRegistry daoRegistry =
			(IDaoRegistry) getRuntime().getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
		// The key is the interface's full class name, so the XML must register an implementation
		// under exactly that name.
		Object o = daoRegistry.getDAO(IClinicianListDAOFactory.class.getName());
		factory = (IClinicianListDAOFactory) o;
	}

	/**
	 * test main starter
	 * @param args
	 */
	public static void main(String[] args)
	{
		TestRunner.run(MockMBufferListDAOTest.class);
	}

	public void testGetDAO() throws BufferModelException
	{
		IDataNeededListener bmdp = factory.getBufferModelDAO();

		// check if a valid BufferModelDAO was returned
		assertNotNull(
			"MockMClinBufferListDAOFactory."
				+ "getBufferModelDAO returned a null value.",
			bmdp);
	}
}
