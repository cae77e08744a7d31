/*
 * Display field lookup for a query over an array of field categories; results are not returned.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;

public interface IDisplayFieldListDAO extends IDataAccessObject
{

	void get(IQuery aQuery, String[] fieldCategory) throws QueryDAOException;

}
