/*
 * Fetches a whole reference list from one M RPC named by the subclass and parses each reply line
 * as key^value. It refills the caller's map with key to value and returns a TreeMap of Entry
 * objects ordered by value, then key.
 */
package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

public abstract class MAbstractReferenceDAO extends AbstractMDAO 
	implements INameValuePairDAO {
	

	/**
	 * Retrieve data from DAO source
	 * @return a sorted TreeMap allowing immediate display in views
	 */
	public TreeMap get(Map data) throws QueryDataDAOException {
		String result = null;
		TreeMap tree = new TreeMap();

		try {
			result = mumps.callRPC(getCallName());
		} catch (Exception e) {
			throw new QueryDataDAOException("Call to '" 
					+ getCallName() + "' failed:", e);
		}
	
		// On a null or empty reply, the caller's map is left untouched and an empty tree is
		// returned.
		if (result != null && result.length() > 0) {
			
			//Process results from M call: parse name-value pairs
			data.clear();
			BufferedReader reader = new BufferedReader(new StringReader(result));
			String line = null;
	
			try {
				while ((line = reader.readLine()) != null) {
					
					String key = getKey(line).toString();
					String value = getValue(line).toString();
					data.put(key, value);
					// The int 0 is concatenated as the character "0". For example, value
					// "CARDIOLOGY" with key "12" gives sort key "CARDIOLOGY012", so equal names
					// stay apart.
					tree.put(value  + 0 + key, new Entry(key, value));
				}
			} catch (Exception e) {	
				throw new QueryDataDAOException("Data error from database.", e);
			}			
		}
		
		return tree;
	}

	
	public abstract String getCallName();

	
	public Object getKey(Object item) throws QueryDataDAOException {
		return StringUtil.piece(item.toString(), '^', 1);
	}

	
	public Object getValue(Object item) throws QueryDataDAOException {
		return StringUtil.piece(item.toString(), '^', 2);
	}

	
}
