/*
 * Joins IDataAccessObject and IDataNeededFactory; the long-list factory subtypes extend it.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface ILongListDAOFactory extends IDataAccessObject, IDataNeededFactory
{
}
