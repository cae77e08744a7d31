/*
 * Mock lookup that rewrites the caller's map in place, setting each existing key's value to the
 * key wrapped in asterisks, and adds every pair to the sorted map it returns. An empty input map
 * leaves both maps unchanged.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IOrderItemRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MockMOrderItemRefDAO  extends MockMAbstractNameValueDAO  implements IOrderItemRefDAO {
	
	private TreeMap tree = super.getSortedMap();

	/**
	 * MockMOrderItemRefDAO Constructor
	 */
	public MockMOrderItemRefDAO() {
		super();

	}

	public TreeMap get(Map items) throws QueryDataDAOException {
		
		if(items.size()>0) {
			// Mocks the values like  2-->*2*
			Iterator it = items.keySet().iterator();
			while(it.hasNext()) {
				String key = it.next().toString();
				String value = new StringBuffer().append("*").append(key).append("*").toString();
				items.put(key, value);
				// The tree key is the value followed by the key, so key "2" is filed under "*2*2".
				// The tree is not cleared here, so entries from earlier calls remain.
				tree.put(new StringBuffer().append(value).append(key).toString(), new Entry(key, value));
				
			}	
			
			
		}
		return tree;

	}
}
