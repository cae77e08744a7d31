/*
 * Requests the detail text of order "7091655;1" from the order-detail DAO. The text arrives
 * through a callback that stores it and notifies the test instance. The test expects the text to
 * have three lines.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IOrderDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class MOrderDetailDAOTest extends MAbstractTestCase {

	public MOrderDetailDAOTest(String arg0) {
		super(arg0);
	}

  public static void main(String[] args) {
  }

	private IOrderDetailDAO orderDetailDAO;
  private String detail;

  protected void setUp() throws Exception {
  	super.setUp();
		
		this.orderDetailDAO = (IOrderDetailDAO)
			this.daoRegistry.getDAO(IOrderDetailDAO.class.getName());
  }
  
  public void testGetDetailRequest()
  throws QueryDAOException, InterruptedException, IOException {

    // Make the request.
    this.orderDetailDAO.getDetailRequest("7091655;1",
      new IDetailReceivable() {
        public void setDetail(String detail) {
          MOrderDetailDAOTest.this.detail = detail;
          synchronized (MOrderDetailDAOTest.this) {
            MOrderDetailDAOTest.this.notify();
          }
        }});
    synchronized (this) {
      long deadline = System.currentTimeMillis() + 5000;
      long remaining = 5000;
      // Looping on a null detail with a fixed deadline covers early wakeups. Waking at 1200 ms
      // with no detail gives remaining 3800, and the wait resumes for that long. Once remaining
      // reaches zero or less, the loop ends.
      while (this.detail == null && remaining > 0) {
        this.wait(remaining);  // wait for callback with 5-sec timeout
        remaining = deadline - System.currentTimeMillis();
      }
    }
    BufferedReader input =
      new BufferedReader(new StringReader(this.detail));
    int lineCount = 0;
    while (input.readLine() != null)
      lineCount++;
    assertEquals("MOrderDetailDAOTest.getDetailRequest failed:", 3, lineCount);
  }
}
