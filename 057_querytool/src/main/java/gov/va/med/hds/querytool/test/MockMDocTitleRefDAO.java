package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDocTitleRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Title: MockMDocTitleRefDAO.java</p>
 * <p>Description: A mock DAO that mimics information from a VistA server</p>
 */

public class MockMDocTitleRefDAO
    extends MockMAbstractNameValueDAO
    implements IDocTitleRefDAO
{
  private TreeMap tree = super.getSortedMap();

  /**
   * Fills in a mock title ("*key*") for each key of the Map passed.
   * @param items is a Map to populate with DAO results
   * @return sorted tree map containing name-value pairs for display
   * @throws QueryDataDAOException if there is a problem with the Data
   * @see gov.va.med.hds.querytool.dao.IDocTitleRefDAO#get(Map)
   */
  public TreeMap get(Map items) throws QueryDataDAOException
  {
    Iterator it;
    String key;
    
    // Only values for existing keys are replaced during the loop. That is not a structural change,
    // so the key iterator stays valid.
    it = items.keySet().iterator();
    String value;
    
    // An empty map adds nothing, and the tree is returned as it was.
    if (items.size() > 0)
    {
      while (it.hasNext())
      {
        key = it.next().toString();
        // The value is the key wrapped in asterisks, e.g. "12" gives "*12*" and the sort key
        // "*12*12".
        value = new StringBuffer().append("*").append(key).append("*").toString();
        items.put(key,value);
        tree.put(new StringBuffer().append(value).append(key).toString(), new Entry(key,value));
      }
    }
    return tree;
  }
}
