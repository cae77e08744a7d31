package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IDocStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

/**
 * a mock Document Status list DAO for use in development when you don't have a M system
 */
public class MockMDocStatusListDAO
extends MockMAbstractNameValueDAO
implements IDocStatusListDAO
{
  /**
   * Kept per instance and never cleared, so repeated calls add to the same map.
   */
  private TreeMap tree = getSortedMap();

  /**
   * Call an internal method to mimic the VistA results.
   * @return newline-separated string of results
   */
  private String callBroker()
  {
    // mimic results from VistA broker
    String items = "11^ACTIVE\n8^AMENDED\n7^COMPLETED\n14^DELETED\n13^INACTIVE\n9^PURGED\n15^RETRACTED\n10^TEST\n6^UNCOSIGNED\n1^UNDICTATED\n3^UNRELEASED\n5^UNSIGNED\n2^UNTRANSCRIBED\n4^UNVERIFIED\n";

    return items;
  }

  /**
   * @param items is a Map to populate with DAO results
   * @return sorted tree map containing name-value pairs for display
   * @throws QueryDataDAOException
   * @see gov.va.med.hds.querytool.dao.IDocStatusListDAO#get
   */
  public TreeMap get(Map items) throws QueryDataDAOException
  {
    String result = callBroker();
    Object key, value;

    // The trailing newline leaves an empty last piece, which String.split drops, giving 14 rows.
    String[] r = result.split("\\n");
    for (int i = 0; i < r.length; i++)
    {
      key = getKey(r[i]);
      value = getValue(r[i]);
      // The caller's map is not cleared first, so existing entries stay unless a key repeats.
      items.put(key,value);
      // The sort key is the value followed by the id, e.g. "ACTIVE11".
      tree.put(new StringBuffer().append(value.toString()).append(key.toString()).toString(), new Entry(key,value));
    }
    return tree;
  }
}
