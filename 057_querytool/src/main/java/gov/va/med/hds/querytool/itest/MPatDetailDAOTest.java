/*
 * Integration test that asks the patient-detail DAO for one order's detail through an
 * IDetailReceivable callback. The test thread blocks on this test object's monitor until the
 * callback stores the text and notifies, or five seconds pass.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IPatDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

public class MPatDetailDAOTest extends MAbstractTestCase {

	private IPatDetailDAO patDetailDAO;
	
	//used to verify return values during testing.
	private String text;
	
	public MPatDetailDAOTest(String pName) {
		super(pName);
	}
	
	public static void main(String[] args) {
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		patDetailDAO = (IPatDetailDAO)daoRegistry.getDAO(IPatDetailDAO.class.getName());
	}

    public void testGetDetailRequest() throws QueryDAOException, InterruptedException {
		patDetailDAO.getDetailRequest(
			"ORD:7091661;1",
			new IDetailReceivable() {
				public void setDetail(String detail) {
					// Locks the outer test instance because notify must be called while holding
					// the same monitor the test thread waits on.
					synchronized(MPatDetailDAOTest.this) {
						text = detail;
						MPatDetailDAOTest.this.notify();
					}
				}
			});
		
		//wait maximum of 5 seconds for setDetail to be called, then check the results.
		synchronized(this) {
			// If no callback arrives within the timeout, text stays null and the assertion below
			// fails.
			this.wait(5000);
		}
		
		assertEquals("MPatDetailDAOTest.getDetailRequest failed:",
			"75",
			text);
	}
}
