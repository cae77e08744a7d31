/*
 * Integration test that asks the server-date DAO for the server's date. It checks each calendar
 * field against one exact fixed instant, so it passes only when the data source returns that
 * moment.
 */
package gov.va.med.hds.util.m.test;

import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ServerDateDAOTest extends AbstractTestCase {

	public static void main(String[] args) {
		junit.textui.TestRunner.run(ServerDateDAOTest.class);
	}
	
	public ServerDateDAOTest(String arg0) {
		super(arg0);
	}
	
	private IServerDateDAO serverDateDAO;
	
	public void testGetDateTime() throws UtilDaoException {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(serverDateDAO.getDate());
		assertEquals("MServerDateDAOTest.getDateTime failed:",Calendar.APRIL,cal.get(Calendar.MONTH));
		assertEquals("MServerDateDAOTest.getDateTime failed:",8,cal.get(Calendar.DAY_OF_MONTH));
		assertEquals("MServerDateDAOTest.getDateTime failed:",2003,cal.get(Calendar.YEAR));
		// Calendar.HOUR is the 12-hour field, so 11 together with the AM check below means 11 in
		// the morning.
		assertEquals("MServerDateDAOTest.getDateTime failed:",11,cal.get(Calendar.HOUR));
		assertEquals("MServerDateDAOTest.getDateTime failed:",56,cal.get(Calendar.MINUTE));
		assertEquals("MServerDateDAOTest.getDateTime failed:",37,cal.get(Calendar.SECOND));
		assertEquals("MServerDateDAOTest.getDateTime failed:",Calendar.AM,cal.get(Calendar.AM_PM));
	}

	protected void setUp() throws Exception {
		super.setUp();
		// super.setUp must run first, because it fills daoRegistry.
		serverDateDAO = (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
	}
}
