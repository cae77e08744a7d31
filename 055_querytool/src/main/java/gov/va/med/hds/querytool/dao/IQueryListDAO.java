/*
 * Refreshes the IQueryList passed in; nothing is returned, and failures throw QueryDAOException.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.querytool.IQueryList;

public interface IQueryListDAO extends IDataAccessObject
{

	void refresh(IQueryList aQl) throws QueryDAOException;

}
