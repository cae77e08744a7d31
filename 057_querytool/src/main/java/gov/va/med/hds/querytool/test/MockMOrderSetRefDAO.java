/*
 * Mock lookup that discards whatever the caller's map held and loads four fixed numbered lines
 * into it. It then files each map entry in the returned sorted map under its text followed by its
 * key.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IOrderSetRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MockMOrderSetRefDAO  extends MockMAbstractNameValueDAO  implements IOrderSetRefDAO {
	
	private TreeMap tree = super.getSortedMap();

	/**
	 * MockMOrderSetRefDAO Constructor
	 */
	public MockMOrderSetRefDAO() {
		super();

	}

	public TreeMap get(Map items) throws QueryDataDAOException {
		
		items.clear();items.put("1", "Line 1");
		items.put("2", "Line 2");
		items.put("3", "Line 3");
		items.put("4", "Line 4");
		
		Iterator i = items.entrySet().iterator();

		while(i.hasNext()) {
			Map.Entry e = (Map.Entry) i.next();
			 //treemap of sorted entries
			tree.put(new StringBuffer().append(e.getValue().toString()).append(e.getKey().toString()).toString(), e);
		}

		return tree;
	}
}
