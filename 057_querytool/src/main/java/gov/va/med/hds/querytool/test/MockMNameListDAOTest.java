/*
 * Checks the name-list DAO taken from the registry in two rounds, first with IDs that have no
 * known name and then with known IDs. Each round confirms that get replaces the map's contents
 * with one name per requested ID.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;

import junit.textui.TestRunner;

/**
 * <p>Title: MockMNameListDAOTest</p>
 * <p>Description: Tests for MockMNameListDAO.</p>
 */
public class MockMNameListDAOTest 
  extends RuntimeTestCase
{
  private INameListDAO nameListDAO;
  
  public MockMNameListDAOTest(String name) 
  {
    super(name);
  }
  
  /**
   * main method to directly run this test
   */
  public static void main(String[] args)
  {
    TestRunner.run(MockMNameListDAOTest.class);
  }

  protected void setUp() throws Exception 
  {
    super.setUp();
    parseRegistryResource("QueryToolTest.xml");
    IDaoRegistry daoRegistry = (IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
    nameListDAO = (INameListDAO)daoRegistry.getDAO(INameListDAO.class.getName());
  }
  
 
  public void testGet() throws QueryDataDAOException
  {
    Map map = new HashMap();
    // 100 and 200 have no fixed name; in MockMNameListDAO such keys still yield one entry each, so
    // the size stays 2.
    map.put("100","100");
    map.put("200","200");
    nameListDAO.get(map);
    assertEquals("MockMNameListDAO.get failed:",2,map.size());
    // Needed because get reads the keys already in the map. Leaving 100 and 200 in place would
    // make five requested IDs and break the size check of 3.
    map.clear();
    map.put("1","1");
    map.put("5","5");
    map.put("10","10");
    nameListDAO.get(map);
    assertEquals("MockMNameListDAO.get failed:",3,map.size());
    assertEquals("MockMNameListDAO.get failed:","Fred Man",map.get("1"));
    assertEquals("MockMNameListDAO.get failed:","The Third",map.get("5"));
    assertEquals("MockMNameListDAO.get failed:","Do you want some more test data?",map.get("10"));
  }
}
