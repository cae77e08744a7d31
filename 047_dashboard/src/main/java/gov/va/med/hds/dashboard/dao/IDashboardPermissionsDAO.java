package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * Answers whether the signed-on user holds a permission (a security key).
 */
public interface IDashboardPermissionsDAO extends IDataAccessObject
{
	public Boolean isValidKey(String permission);
}
