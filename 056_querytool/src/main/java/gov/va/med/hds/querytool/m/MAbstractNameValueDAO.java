package gov.va.med.hds.querytool.m;

import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.util.mumps.StringUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *	Class abstracting data-access methods for running a query
 * using M RPCs returning results with ID and name pairs.
 */
public abstract class MAbstractNameValueDAO
	extends AbstractMDAO
	implements INameValuePairDAO {

	private static final String ID2EXT_RPC_KEY = "ID2EXT";
		
	/**
	 * Kept across calls, but cleared at the start of each get, so it holds only that call's entries.
	 */
	private TreeMap tree = new TreeMap();
	
	public Object getKey(Object text) throws QueryDataDAOException {
		// Each line has the form key^value. For example, "12^CARDIOLOGY" gives key "12" and value
		// "CARDIOLOGY".
		return StringUtil.piece(text.toString(), '^', 1);
	}

	
	public Object getValue(Object text) throws QueryDataDAOException {
		return StringUtil.piece(text.toString(), '^', 2);
	}

	

	/**
	 * @return the fileman file number passed to the ID2EXT RPC
	 */
	protected abstract String getFileNumString();

	
	/**
	 * Retrieve data from DAO source and add it to model
	 * @return ordered collection of name-value pairs as Entry objects
	 */
	public TreeMap get(Map items) throws QueryDataDAOException {
		String result = null;		
		tree.clear();
		
		// With an empty map no RPC is made, and an empty tree is returned.
		if (items.size() > 0) {
		
			List parms = new LinkedList();
			parms.add(getFileNumString());
			// The whole set of ids goes in one call, after the file number.
			parms.add(items.keySet());
			
			try {
				result = mumps.callRPC(ID2EXT_RPC_KEY, parms);				
			} catch (Exception e) {
				throw new QueryDataDAOException(e);
			}
	
			//Process results from M call: parse name-value pairs
			BufferedReader reader = new BufferedReader(new StringReader(result));
			// The map is refilled from the reply, so ids the RPC does not return drop out of it.
			items.clear();
			String line = null;
			try {
			
				while ((line = reader.readLine()) != null) {
					
					String value = getValue(line).toString();
					String key = getKey(line).toString();
					
					// Lines with an empty key or value are skipped.
					if (value.length() > 0 && key.length() > 0) {
						items.put(key, value);
						
						/* Sort by name, then by key */
						tree.put(value + '\u0000' + key, new Entry(key, value));
					}
				}
			} catch (Exception e) {				
				throw new QueryDataDAOException("Invalid database data.", e);
			}			
		}
		
		return tree;
	}

	
}
