/*
 * Data access object returning one boolean result, or throwing QueryDAOException.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IBooleanDAO extends IDataAccessObject
{

	boolean getResult() throws QueryDAOException;

}
