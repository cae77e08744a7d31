package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * DAO factory interface registered in the test registry.
 */
public interface IMockDaoFactory extends IDataAccessObject {

	public IMockDao create(String data) throws Exception;

	public IMockDao create(int data) throws Exception;

	public IMockDao create(Object data) throws Exception;
}
