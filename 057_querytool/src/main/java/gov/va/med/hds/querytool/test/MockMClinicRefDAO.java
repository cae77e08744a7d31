package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.IClinicRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.m.Entry;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MockMClinicRefDAO extends MockMAbstractNameValueDAO
			implements IClinicRefDAO
{
	private TreeMap sorted;
	
	public MockMClinicRefDAO()
	{
		sorted = getSortedMap();
	}
	
	/**
	 * Sets each key's value in the given map to the key wrapped in asterisks, and returns the
	 * shared sorted map.
	 */
	public TreeMap get( Map list ) throws QueryDataDAOException
	{
		//	this one just makes it up
		if ( list.size() > 0 )
		{
			Iterator it = list.keySet().iterator();
			while ( it.hasNext() )
			{
				String key = it.next().toString();
				String value = "*" + key + "*";
				list.put( key, value );
				//	key for sorting is the value followed by the key
				//	due to multiplicity in the list.
				sorted.put( value + key, new Entry( key, value ) );
			}
		}
		return sorted;
	}
}
