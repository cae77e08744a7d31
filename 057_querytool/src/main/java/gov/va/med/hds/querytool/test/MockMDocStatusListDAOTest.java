/*
 * Loads QueryToolTest.xml and takes the document-status DAO registered under the IDocStatusListDAO
 * interface name. It checks that get fills a map with fourteen status IDs and their names,
 * spot-checking three of them.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * <p>
 * Title: MockMDocStatusListDAOTest
 * </p>
 * <p>
 * Description: Tests for MockMDocStatusListDAO.
 * </p>
 */
public class MockMDocStatusListDAOTest
  extends RuntimeTestCase
{
  private IDocStatusListDAO oslDAO;

  /**
   * constructor
   * @param name
   */
  public MockMDocStatusListDAOTest(String name)
  {
    super(name);
  }

  /**
   * main method to directly run this test
   */
  public static void main(String[] args)
  {
    TestRunner.run(MockMDocStatusListDAOTest.class);
  }

  public void testGet() throws QueryDataDAOException
  {
    Map itemList = new HashMap();
    oslDAO.get(itemList);
    // Fourteen matches the fourteen lines of MockMDocStatusListDAO's list. That list ends with a
    // newline, and String.split drops the trailing empty piece, so no blank fifteenth entry
    // appears.
    assertEquals("MockMDocStatusListDAO.get failed:", 14, itemList.size());
    assertTrue("MockMDocStatusListDAO.get failed: key item not found.",
        itemList.containsKey("10"));
    assertTrue("MockMDocStatusListDAO.get failed: key item not found.",
        itemList.containsKey("4"));
    assertTrue("MockMDocStatusListDAO.get failed: key item not found.",
        itemList.containsKey("11"));
    // Checking values as well as keys catches a result where an ID is present but paired with the
    // wrong piece of its ID^NAME line.
    assertEquals("MockMDocStatusListDAO.get failed:", "UNVERIFIED",
        (String)itemList.get("4"));
    assertEquals("MockMDocStatusListDAO.get failed:", "ACTIVE", (String)itemList
        .get("11"));
    assertEquals("MockMDocStatusListDAO.get failed:", "TEST",
        (String)itemList.get("10"));
  }

  /**
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception
  {
    super.setUp();
    parseRegistryResource("QueryToolTest.xml");
    IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
    oslDAO = (IDocStatusListDAO)daoRegistry.getDAO(IDocStatusListDAO.class.getName());
  }
}
