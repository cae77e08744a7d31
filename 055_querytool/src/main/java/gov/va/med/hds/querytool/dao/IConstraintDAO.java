/*
 * Constraint lookups for a query, by an array of field names or by one field category; both return
 * nothing and fail with ConstraintDAOException.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;

public interface IConstraintDAO extends IDataAccessObject
{

	void get(IQuery aQuery, String[] fieldName) throws ConstraintDAOException;

	void getTag(IQuery aQuery, String fieldCategory) throws
			ConstraintDAOException;

}
