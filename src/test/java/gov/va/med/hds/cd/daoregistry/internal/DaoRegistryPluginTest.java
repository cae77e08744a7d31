/*
 * Builds a registry from the DAO registry plugin and an inline plugin manifest that extends the
 * registry's dao point, mapping the IMockDao interface name to MockDao. The test asks the registry
 * for a DAO by interface name and checks the implementation class it gets back. A name that nobody
 * contributes must raise an exception whose message carries that name.
 */
package gov.va.med.hds.cd.daoregistry.internal;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.test.IMockDao;
import gov.va.med.hds.cd.daoregistry.test.MockDao;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.test.Manifests;

/**
 * A plugin asks the DAO registry, started from its manifest, for a DAO by
 * interface name and gets the implementation another plugin contributes.
 */
public class DaoRegistryPluginTest extends RuntimeTestCase {

	public DaoRegistryPluginTest(String name) {
		super(name);
	}

	public void testContributedDao() throws Exception {
		// The inline plugin requires the DAO registry plugin and contributes the interface and
		// class by fully qualified name.
		parseRegistryResource(Manifests.registry(new String[] { IDaoRegistry.PLUGIN_ID },
			"<plugin id='test.daos' name='DAOs' version='1.0'><prerequisites>"
			+ "<requires plugin='gov.va.med.hds.cd.daoregistry' version='1.0.0'/></prerequisites>"
			+ "<extensions><extension extends='gov.va.med.hds.cd.daoregistry.dao'>"
			+ "<dao interfaceName='" + IMockDao.class.getName() + "' className='" + MockDao.class.getName() + "'/>"
			+ "</extension></extensions></plugin>"));
		IDaoRegistry registry = (IDaoRegistry) getRuntime().getPluginInstance(IDaoRegistry.PLUGIN_ID);
		assertTrue(registry.getDAO(IMockDao.class.getName()) instanceof MockDao);
		try {
			registry.getDAO("no.such.IDao");
			fail("no DAO is contributed for that interface");
		} catch (Exception e) {
			// Any exception type is accepted; only a message naming the interface is required.
			assertTrue(e.getMessage().indexOf("no.such.IDao") >= 0);
		}
	}
}
