/*
 * Loads QueryToolTest.xml, takes the document-class DAO registered under the IDocClassRefDAO
 * interface name, and checks that get fills a caller's map with class IDs mapped to their names.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * <p>Title: MockMDocClassRefDAOTest</p>
 * <p>Description: Tests for MockMDocClassRefDAO.</p>
 */

public class MockMDocClassRefDAOTest
    extends RuntimeTestCase
{
  private IDocClassRefDAO oslDAO;

  public MockMDocClassRefDAOTest(String name)
  {
    super(name);
  }
  
  /**
   * main method to directly run this test
   */
  public static void main(String[] args)
  {
    TestRunner.run(MockMDocClassRefDAOTest.class);
  }

  public void testGet() throws QueryDataDAOException
  {
    // Starts empty and is filled in place by get; only this map is checked, not the TreeMap that
    // get returns.
    Map itemList = new HashMap();
    oslDAO.get(itemList); 
    // Five is the number of classes expected. Keys are looked up as Strings, so "3" matches only
    // if get stores the IDs as text, as MockMDocClassRefDAO does through toString.
    assertEquals("MockMDocClassRefDAO.get failed:",5,itemList.size());
    assertTrue("MockMDocClassRefDAO.get failed: key item not found.",itemList.containsKey("3"));
    assertTrue("MockMDocClassRefDAO.get failed: key item not found.",itemList.containsKey("964"));
    assertTrue("MockMDocClassRefDAO.get failed: key item not found.",itemList.containsKey("1143"));
    assertEquals("MockMDocClassRefDAO.get failed:","Progress Notes",(String)itemList.get("3"));
    assertEquals("MockMDocClassRefDAO.get failed:","Rad/Nuc Med Reports",(String)itemList.get("964"));
    assertEquals("MockMDocClassRefDAO.get failed:","Clinical Procedures",(String)itemList.get("1143"));
  }

  /**
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception
  {
    super.setUp();
    parseRegistryResource("QueryToolTest.xml");
    IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
    // The cast throws ClassCastException if the registry maps this name to an object that does not
    // implement IDocClassRefDAO.
    oslDAO = (IDocClassRefDAO)daoRegistry.getDAO(IDocClassRefDAO.class.getName());
  }
}
