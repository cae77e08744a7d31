/*
 * Fills an empty map from the document-status list DAO and expects 14 entries.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MDocStatusListDAOTest extends MAbstractTestCase {

	public MDocStatusListDAOTest(String arg0) {
		super(arg0);
	}

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MDocStatusListDAOTest.class);
  }

	private IDocStatusListDAO docStatusListDAO;

  protected void setUp() throws Exception {
  	super.setUp();
  	this.docStatusListDAO = (IDocStatusListDAO)
  		this.daoRegistry.getDAO(IDocStatusListDAO.class.getName());
  }
  
  public void testGet()
  throws QueryDataDAOException {
    Map docStatus = new HashMap();
    this.docStatusListDAO.get(docStatus);
    assertEquals("MDocStatusListDAO.get failed:", 14, docStatus.size());
    // With 14 values sorted, index 0 is the alphabetically first status and index 13 the last,
    // whatever order the HashMap holds them in.
    String values[] = (String[])docStatus.values().toArray(new String[0]);
    Arrays.sort(values);
    assertEquals("MDocStatusListDAO.get failed:", "Active", values[0]);
    assertEquals("MDocStatusListDAO.get failed:", "Unverified", values[13]);
  }
}
