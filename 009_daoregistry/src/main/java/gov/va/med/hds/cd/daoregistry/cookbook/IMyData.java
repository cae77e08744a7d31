/*
 * Sample DAO interface with one int value to read and set; either call may throw.
 */
package gov.va.med.hds.cd.daoregistry.cookbook;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * The cookbook's sample DAO interface.
 */
public interface IMyData extends IDataAccessObject {

	public int getData() throws Exception;

	public void setData(int data) throws Exception;
}
