/*
 * Declares a data access object whose one method returns a date and may throw UtilDaoException.
 */
package gov.va.med.hds.util.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Date;

public interface IServerDateDAO extends IDataAccessObject {
    
	public Date getDate() throws UtilDaoException;
	
}
