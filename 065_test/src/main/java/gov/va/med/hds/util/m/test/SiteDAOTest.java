/*
 * Integration test that takes the site DAO from the registry and checks its division and
 * integration names against fixed expected strings.
 */
package gov.va.med.hds.util.m.test;

import gov.va.med.hds.util.dao.ISiteDAO;

public class SiteDAOTest extends AbstractTestCase {

	public SiteDAOTest(String arg0) {
		super(arg0);
	}
	
	private static final String EXPECTED_DIVISION_NAME_RESULT = "REGION 5";
	private static final String EXPECTED_INTEGRATION_NAME_RESULT = "Example Test Institution";
	private ISiteDAO siteDAO;
		
	public void testSiteDAOAccess() throws Exception {
		// The DAO is looked up inside the test, not in setUp.
		siteDAO = (ISiteDAO)daoRegistry.getDAO(ISiteDAO.class.getName());
		Thread.yield();
		assertEquals(EXPECTED_DIVISION_NAME_RESULT,siteDAO.getDivisionName());
		assertEquals(EXPECTED_INTEGRATION_NAME_RESULT,siteDAO.getIntegrationName());
	}
}
