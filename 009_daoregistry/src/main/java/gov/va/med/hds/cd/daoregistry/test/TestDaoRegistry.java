package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

/**
 * Test the correct installation and operation of the DaoRegistry plugin
 *
 */
public class TestDaoRegistry extends RuntimeTestCase {

	public TestDaoRegistry(String arg0) 
	throws PluginStartupException, PluginNotFoundException {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// registry.xml is parsed before the plugin instance is fetched, so its DAO entries are
		// available to the registry.
		parseRegistryResource("registry.xml");
		registry = (IDaoRegistry) getRuntime()
			.getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}

	/**
	 * Test the retrieval of a DAO class from the registry and
	 * that we are able to call the provided methods.
	 * @throws Exception
	 */
	public void testCreateDaoFromRegistry() throws Exception {
		// The lookup key is the interface's fully qualified name, which registry.xml must map to
		// an implementation.
		IMockDao dao = (IMockDao) registry.getDAO(IMockDao.class.getName());
		assertNotNull(dao);
		
		dao.setSomeData("My New Data");
		assertEquals("My New Data", dao.getSomeData());
	}

	/**
	 * Test the retrieval of a DAO factory class from the registry and
	 * that we are able to call the provided methods.
	 * @throws Exception
	 */
	public void testCreateDaoFromFactoryFromRegistry() throws Exception {
		IMockDaoFactory factory = (IMockDaoFactory) 
			registry.getDAO(IMockDaoFactory.class.getName());
		assertNotNull(factory);
		
		// The three calls reach create(int), create(Object) and create(String), so each conversion
		// path is checked.
		IMockDao dao1 = factory.create(100);
		assertEquals("100",dao1.getSomeData());
		IMockDao dao2 = factory.create(new Integer(1000));
		assertEquals("1000",dao2.getSomeData());
		IMockDao dao3 = factory.create("-1");
		assertEquals("-1",dao3.getSomeData());		
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	// provides mock dao as configured in the registry.xml
	IDaoRegistry registry; 
}
