/*
 * Checks the consult-service DAO against server data. get fills a map supplied by the caller, and
 * getKey and getValue split a caret-separated string.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.dao.IConsultServiceAllDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

public class ConsultServiceAllDAOTest extends MAbstractTestCase
{

  private IConsultServiceAllDAO dao;

  public ConsultServiceAllDAOTest(String arg0)
  {
    super(arg0);
  }

  public static void main(String[] args)
  {
    junit.textui.TestRunner.run(ConsultServiceAllDAOTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    dao = (IConsultServiceAllDAO) daoRegistry
        .getDAO(IConsultServiceAllDAO.class.getName());
  }

  /**
   * Test method for
   * {@link IConsultServiceAllDAO#get(java.util.Map)}.
   * 
   * @throws QueryDataDAOException
   */
  public void testGet() throws QueryDataDAOException
  {
    Map items = new HashMap();
    // Results are written into the passed map, not returned. Exactly one entry, keyed "30", is
    // expected.
    dao.get(items);
    assertEquals("ConsultServiceAllDAO.get failed:", 1, items.size());
    assertEquals("ConsultServiceAllDAO.get failed:", "ALL SERVICES", items
        .get("30"));
  }

  /**
   * Test method for
   * {@link IConsultServiceAllDAO#getKey(java.lang.String)}.
   * 
   * @throws QueryDataDAOException
   */
  public void testGetKey() throws QueryDataDAOException
  {
    // For "1^2" the key is the second field, "2". The cast selects the Object overload of
    // assertEquals.
    assertEquals("ConsultServiceAllDAO.getKey failed:", "2", (Object) dao
        .getKey("1^2"));
  }

  /**
   * Test method for
   * {@link IConsultServiceAllDAO#getValue(java.lang.String)}.
   * 
   * @throws QueryDataDAOException
   */
  public void testGetValue() throws QueryDataDAOException
  {
    // The value is the first field, "1", so key and value run in the reverse order of the string.
    assertEquals("ConsultServiceAllDAO.getKey failed:", "1", (Object) dao
        .getValue("1^2"));
  }

}
