/*
 * Takes a query and exposes an iterator object, whose Object type matches
 * IRunDAO.setInitialIterator's parameter.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQuery;

public interface IRunSetupDAO extends IDataAccessObject
{

	void setQuery(IQuery aQuery) throws QueryDAOException;

	Object getIterator();

}
