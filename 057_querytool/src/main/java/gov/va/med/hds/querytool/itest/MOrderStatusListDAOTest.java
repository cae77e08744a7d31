/*
 * Integration test that gets the order-status list DAO from the inherited daoRegistry and has it
 * fill an empty map. It then checks that sixteen entries come back, with "Active" and "Unreleased"
 * as the alphabetically first and last display values.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

public class MOrderStatusListDAOTest extends MAbstractTestCase {

	private IOrderStatusListDAO orderStatusListDAO;

	public MOrderStatusListDAOTest(String pName) {
		super(pName);
	}

	public static void main(String[] args) {
		TestRunner.run(MOrderStatusListDAOTest.class);
	}

	protected void setUp() throws Exception {
		super.setUp();
		orderStatusListDAO = (IOrderStatusListDAO) daoRegistry.getDAO(IOrderStatusListDAO.class.getName());
	}

	/**
	 * Test get() base method.
	 * 
	 * @throws QueryDataDAOException
	 */
	public void testGet() throws QueryDataDAOException {
		Map orderStatus = new HashMap();
		
		// get fills the map passed in rather than returning one, and the test reads only its
		// values.
		orderStatusListDAO.get(orderStatus);
		
		assertEquals("MOrderStatusListDAO.get failed:", 16, orderStatus.size());
		
		String[] orderStatusDisplay = (String[])orderStatus.values().toArray(new String[0]);
		// Sorting puts the sixteen values in natural String order, so index 0 and index 15 are the
		// first and last.
		Arrays.sort(orderStatusDisplay);
		
		assertEquals("MOrderStatusListDAO.get failed:", "Active", orderStatusDisplay[0]);
		
		assertEquals("MOrderStatusListDAO.get failed:", "Unreleased", orderStatusDisplay[15]);
	}
}
