/*
 * Checks the server date and site DAOs as looked up by interface name from the DAO registry after
 * a silent login, with no extra plugin manifest.
 */
package gov.va.med.hds.util.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.test.Manifests;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.ISiteDAO;

import java.io.ByteArrayInputStream;
import java.util.Date;

/**
 * The server date and site DAOs, taken from the DAO registry as the util.m manifest registers
 * them, answered by the M server stand-in.
 */
public class ServerDateAndSiteTest extends RuntimeTestCase {

	private IDaoRegistry registry;

	public ServerDateAndSiteTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		parseRegistryResource(Manifests.registry(new String[] { "gov.va.med.hds.cd.daoregistry", ISecurity.PLUGIN_ID,
			"gov.va.med.hds.cd.m", "mserver", "gov.va.med.hds.util.m", "gov.va.med.hds.util", "gov.va.med.hds.cd.mum",
			"org.dom4j" }, ""));
		// Mumps calls go to the mserver queue with a silent login, so login() needs no dialog.
		getRuntime().readSettings(new ByteArrayInputStream(("<settings><mumps callQueue='mserver'>"
			+ "<silentLogin accessCode='SAMPLE1' verifyCode='SAMPLE1!!'/></mumps></settings>").getBytes()));
		((ISecurity) getRuntime().getPluginInstance(ISecurity.PLUGIN_ID)).login();
		registry = (IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}

	public void testServerDateAndSite() throws Exception {
		// Truncated to the whole second so a server date with second precision still passes:
		// 12345678 ms becomes 12345000.
		long before = System.currentTimeMillis() / 1000 * 1000;
		Date date = ((IServerDateDAO) registry.getDAO(IServerDateDAO.class.getName())).getDate();
		assertTrue(date.getTime() >= before && date.getTime() <= System.currentTimeMillis());

		ISiteDAO site = (ISiteDAO) registry.getDAO(ISiteDAO.class.getName());
		// Fixed division, station and integration names the server returns.
		assertEquals("REGION 5", site.getDivisionName());
		assertEquals("500", site.getPrimaryStationID());
		assertEquals("Example Test Institution", site.getIntegrationName());
	}
}
