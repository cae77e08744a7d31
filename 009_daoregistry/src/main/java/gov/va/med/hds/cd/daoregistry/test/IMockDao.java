package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * DAO interface registered in the test registries.
 */
public interface IMockDao extends IDataAccessObject {

	public String getSomeData();

	public void setSomeData(String data);
}
