/*
 * Asks the document-detail DAO for the detail text of document "3003", which arrives through an
 * asynchronous callback. The callback stores the text in a field and notifies the test instance.
 * The test waits on its own monitor for up to five seconds, then counts the lines of the text and
 * expects 16.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.dao.IDocDetailDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class MDocDetailDAOTest extends MAbstractTestCase {

	public MDocDetailDAOTest(String arg0) {
		super(arg0);
	}

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MDocDetailDAOTest.class);
  }

	private IDocDetailDAO docDetailDAO;
  private String text;

  protected void setUp() throws Exception {
		super.setUp();
		
		this.docDetailDAO = (IDocDetailDAO)
			this.daoRegistry.getDAO(IDocDetailDAO.class.getName());
  }
  
  public void testGetDetailRequest()
  throws QueryDAOException, InterruptedException, IOException {

    // Make the request.
    this.docDetailDAO.getDetailRequest("3003",
      new IDetailReceivable() {
        public void setDetail(String text) {
          // The field is written before notify so the waiting thread finds the text once it wakes.
          MDocDetailDAOTest.this.text = text;
          synchronized (MDocDetailDAOTest.this) {
            MDocDetailDAOTest.this.notify();
          }
        }});
    synchronized (this) {
      this.wait(5000);  // wait for callback with 5-sec timeout
    }
    BufferedReader input =
      new BufferedReader(new StringReader(this.text));
    int lineCount = 0;
    while (input.readLine() != null)
      lineCount++;
    assertEquals("MDocDetailDAOTest.getDetailRequest failed:", 16, lineCount);
  }
}
