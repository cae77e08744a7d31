/*
 * Mock status list that parses a fixed block of sixteen code^text lines and puts each code-to-text
 * pair into the caller's map. It also adds each pair, as an Entry, to the sorted map it returns,
 * keyed by text followed by code.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IOrderStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

public class MockMOrderStatusListDAO  extends MockMAbstractNameValueDAO  implements IOrderStatusListDAO {

	private TreeMap tree = super.getSortedMap();
	/**
	 * MockMOrderStatusListDAO Constructor
	 */

	public MockMOrderStatusListDAO() {
		super();
	}

	private String callBroker(){
		String items = "6^ACTIVE"+'\n'+"13^CANCELLED"+'\n'+"2^COMPLETE"+'\n'
		              +"10^DELAYED"+'\n'+"1^DISCONTINUED"+'\n'+"12^DISCONTINUED/EDIT"+'\n'+"7^EXPIRED"+'\n'+
		              "4^FLAGGED"+'\n'+"3^HOLD"+'\n'+"14^LAPSED"+'\n'+"99^NO STATUS"+'\n'+"9^PARTIAL RESULTS"+'\n'+
		              "5^PENDING"+'\n'+"15^RENEWED"+'\n'+"8^SCHEDULED"+'\n'+"11^UNRELEASED"+'\n';
		              
		return items;
	}

	public TreeMap get(Map items) throws QueryDataDAOException {
		
		String result = callBroker();
		final String sep = "\\n";
		String[] r = result.split(sep);
		// The caller's map is not cleared first, so its unrelated keys remain and any matching
		// code is overwritten.
		for(int i=0;i<r.length;i++) {
			String key = getKey(r[i]).toString();
			String value = getValue(r[i]).toString();
			items.put(key, value);
			// For example, "99^NO STATUS" is filed as "NO STATUS99". The tree is not cleared, so
			// earlier calls' entries persist.
			tree.put(new StringBuffer().append(value).append(key).toString(), new Entry(key, value));
		}
		return tree;
		
	}
}
