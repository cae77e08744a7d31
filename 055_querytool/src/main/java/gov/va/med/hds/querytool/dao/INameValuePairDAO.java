/*
 * Pair lookups: get returns a TreeMap given extra data, while getKey and getValue map one side to
 * the other.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Map;
import java.util.TreeMap;

public interface INameValuePairDAO extends IDataAccessObject
{

	TreeMap get(Map aExtraData) throws QueryDataDAOException;

	Object getKey(Object value) throws QueryDataDAOException;

	Object getValue(Object key) throws QueryDataDAOException;

}
