/*
 * Stored query access: getSync and getAsync fetch by IQueryID, the latter also taking a run
 * description; getNew takes a field string; save, delete, setQuery, clearQuery and
 * getReportStrings act on a query or id.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryID;

import java.util.List;

public interface IQueryDAO extends IDataAccessObject
{

	void setQuery(IQuery aQuery);

	void clearQuery(IQuery aQuery);

	IQuery getAsync(IQueryID id, String runDesc) throws QueryDAOException;

	IQuery getNew(String aField) throws QueryDAOException;

	IQuery getSync(IQueryID id) throws QueryDAOException;

	void save(IQuery aQuery) throws QueryDAOException;

	boolean delete(IQueryID idObj) throws QueryDAOException;

	List getReportStrings(IQuery aQuery);

}
