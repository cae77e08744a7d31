/*
 * Combines IDataAccessObject with IDataNeededFactory directly, like ILongListDAOFactory but
 * without extending it.
 */
package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

public interface IClinicianListDAOFactory extends IDataAccessObject, IDataNeededFactory
{

}
