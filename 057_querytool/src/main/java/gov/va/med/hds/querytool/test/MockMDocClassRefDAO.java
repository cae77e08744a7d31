package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * Title: MockMDocClassRefDAO.java
 * </p>
 * <p>
 * Description: A mock DAO that mimics information from a VistA server
 * </p>
 */
public class MockMDocClassRefDAO 
extends MockMAbstractNameValueDAO 
implements IDocClassRefDAO
{
  /**
   * Kept per instance and never cleared, so entries from earlier calls stay in the returned map.
   */
  private TreeMap tree = super.getSortedMap();
  
  /**
   * This method should return a list of available Document Classes
   * @param items is a Map to populate with DAO results
   * @throws QueryDataDAOException 
   */
  public TreeMap get(Map items) throws QueryDataDAOException 
  {
    String result = callBroker();
    // No trailing newline, so this yields exactly five rows.
    String[] results = result.split("\\n");
    String key  = null;
    String value = null;
    
    // Clears the caller's map, so any earlier contents are lost.
    items.clear();

    for (int i = 0; i < results.length; i++)
    {
    	key = getKey(results[i]).toString();
    	value = getValue(results[i]).toString();
    	items.put(key,value);
    	// The sort key is the value followed by the id, e.g. "Consults677", so equal names with
    	// different ids stay separate.
    	tree.put(new StringBuffer().append(value).append(key).toString(), new Entry(key,value));
    }      
    return tree;
  }

  /**
   * Mimic the result from the VistA broker
   * @return newline-separated string of results
   */
  private String callBroker()
  {
    // mimic results from VistA broker
    String items = "3^Progress Notes\n" +
        "244^Discharge Summaries\n" +
        "677^Consults\n" +
        "964^Rad/Nuc Med Reports\n" +
        "1143^Clinical Procedures";
    return items;
  }
}
