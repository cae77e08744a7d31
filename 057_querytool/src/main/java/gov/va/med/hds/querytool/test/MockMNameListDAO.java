package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * Title: MockMNameListDAO
 * </p>
 * <p>
 * Description: A mock DAO that mimics information from a VistA server and transforms
 * the data into Java objects
 * </p>
 */
public class MockMNameListDAO
extends MockMAbstractNameValueDAO
implements INameListDAO
{
  private TreeMap tree = super.getSortedMap(); 
  /**
   * This method should return a list of names
   * @param items is a Map to populate with DAO results
   * @return sorted tree map containing name-value pairs for display
   * @throws QueryDataDAOException if there is a problem with the Data
   * @see gov.va.med.hds.querytool.dao.INameListDAO#get(Map)
   */
  public TreeMap get(Map items) throws QueryDataDAOException
  {
    String key, value;
    Iterator it = items.keySet().iterator();
    StringBuffer result = new StringBuffer();

    // Keys are cast to String, so any other key type throws a ClassCastException.
    while (it.hasNext())
    {
      key = (String)it.next();
      // Keys "1" to "10" map to fixed rows. Any other key gives "^key^+key+", e.g. "100" becomes
      // name "+100+".
      if (key.equals("1"))
        result.append("12^1^Fred Man\n");
      else if (key.equals("2"))
        result.append("13^2^Jill dude\n");
      else if (key.equals("3"))
        result.append("14^3^Marmaduke\n");
      else if (key.equals("4"))
        result.append("15^4^Charles Emmerson Winchester\n");
      else if (key.equals("5"))
        result.append("16^5^The Third\n");
      else if (key.equals("6"))
        result.append("17^6^Twice and again\n");
      else if (key.equals("7"))
        result.append("18^7^I have to see\n");
      else if (key.equals("8"))
        result.append("19^8^This is test data\n");
      else if (key.equals("9"))
        result.append("20^9^I hate test data\n");  
      else if (key.equals("10"))
        result.append("21^10^Do you want some more test data?\n");
      else result.append("^").append(key).append("^+").append(key).append("+\n");
    }

    // Cleared only after the loop, so the key iterator is not disturbed. The map is then rebuilt
    // with one entry per input key.
    items.clear();
    tree.clear();

    // This guard is needed because splitting an empty string would yield one empty row and an
    // entry with an empty key.
    if (result.length() > 0)
    {
      String[] results = result.toString().split("\\n");
      for (int i = 0; i < results.length; i++)
      {
        key = getKey(results[i]).toString();
        value = getValue(results[i]).toString();
        items.put(key, value);
        tree.put(new StringBuffer().append(value).append(key).toString(), new Entry(key,value) );
      }
    }
    return tree;
  }
  
  /**
   * @param text
   * @return the Results' key value
   */
  public Object getKey(Object text)
  {
    // Uses piece 2 because piece 1 holds a separate number, e.g. "12^1^Fred Man" gives key "1".
    return StringUtil.piece(text.toString(), '^', 2);
  }

  /**
   * @param text
   * @return the result set's name
   */
  public Object getValue(Object text)
  {
    // Piece 3 is the display name, e.g. "Fred Man".
    return StringUtil.piece(text.toString(), '^', 3);
  }
}
