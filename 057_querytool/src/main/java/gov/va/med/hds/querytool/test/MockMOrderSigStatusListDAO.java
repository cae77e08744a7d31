/*
 * Mock status list that parses a fixed block of sixteen code^text lines. It replaces the caller's
 * map contents with code-to-text pairs and adds each pair, as an Entry, to the sorted map it
 * returns, ordered by text and then by code.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IOrderSigStatusListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Map;
import java.util.TreeMap;

public class MockMOrderSigStatusListDAO  extends MockMAbstractNameValueDAO  implements IOrderSigStatusListDAO {

	private TreeMap tree = super.getSortedMap();
	/**
	 * MockMOrderSigStatusListDAO Constructor
	 */

	public MockMOrderSigStatusListDAO() {
		super();
	}

	private String callBroker(){
		String items = "6^ACTIVE"+'\n'+"13^CANCELLED"+'\n'+"2^COMPLETE"+'\n'
		+"10^DELAYED"+'\n'+"1^DISCONTINUED"+'\n'+
		"12^DISCONTINUED/EDIT"+'\n'+"7^EXPIRED"+'\n'+"4^FLAGGED"+'\n'
		+"3^HOLD"+'\n'+"14^LAPSED"+'\n'+"99^NO STATUS"+'\n'
		+"9^PARTIAL RESULTS"+'\n'+"5^PENDING"+'\n'
		+"15^RENEWED"+'\n'+"8^SCHEDULED"+'\n'+"11^UNRELEASED"+'\n';
		return items;
	}

	public TreeMap get(Map items) throws QueryDataDAOException {
		
		String result = callBroker();
		// Every line ends with a newline, and split drops the trailing empty string, so exactly
		// sixteen lines are processed.
		String[] results = result.split("\\n");
		items.clear();
		for(int i=0;i<results.length;i++) {
			String key = getKey(results[i]).toString();
			String value = getValue(results[i]).toString();
			items.put(key, value);
			// For example, "6^ACTIVE" is filed as "ACTIVE6". The tree is never cleared here, so
			// entries from earlier calls stay in it.
			tree.put(new StringBuffer().append(value).append(key).toString(), new Entry(key, value));
		}
		return tree;
		
	}
}
