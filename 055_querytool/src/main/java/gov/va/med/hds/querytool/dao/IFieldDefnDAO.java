/*
 * Maps a collection of field names to a list, throwing QueryDAOException on failure.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import java.util.Collection;
import java.util.List;

public interface IFieldDefnDAO extends IDataAccessObject
{

	List getFields(Collection aFieldNames) throws QueryDAOException;

}
