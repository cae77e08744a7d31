/*
 * Passes the document-title DAO a map of three title ids with null values and checks that the map
 * still holds three entries after the call.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IDocTitleRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

public class MDocTitleRefDAOTest extends MAbstractTestCase {

	public MDocTitleRefDAOTest(String arg0) {
		super(arg0);
	}

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MDocTitleRefDAOTest.class);
  }

	private IDocTitleRefDAO docTitleRefDAO;

  protected void setUp() throws Exception {
  	super.setUp();
  	this.docTitleRefDAO = (IDocTitleRefDAO)
  		this.daoRegistry.getDAO(IDocTitleRefDAO.class.getName());
  }
  
  public void testGet()
  throws QueryDataDAOException{
    Map titleMap = new HashMap();
    // Keys are the ids to look up; the test checks only the map's size after the call, not the
    // values.
    titleMap.put("1142", null);
    titleMap.put("723", null);
    titleMap.put("1138", null);
    this.docTitleRefDAO.get(titleMap);
    assertEquals("MDocTitleRefDAO.get failed:", 3, titleMap.size());
  }
}
