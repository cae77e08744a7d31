/*
 * Checks the user's security keys on the M server: isValidKey sends the key to the HASKEY RPC and
 * reports true only for a trimmed reply of "1".
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardPermissionsDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * IDashboardPermissionsDAO on the M server: a permission is a security key of the user
 * (RPC "HASKEY", params [key], "1" when the user holds it).
 */
public class DashboardPermissionsDAO implements IDashboardPermissionsDAO, IExecutableExtension
{
	protected static final String HAS_KEY = "HASKEY";

	private IMumps mumps;

	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception
	{
		mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m"))
			.create(config.getDeclaringExtension().getDeclaringPluginDescriptor());
	}

	public Boolean isValidKey(String permission)
	{
		List params = new ArrayList(1);
		params.add(permission);
		try {
			// Trimming lets a reply such as "1\n" count; "0" or any other text gives FALSE.
			return Boolean.valueOf("1".equals(mumps.callRPC(HAS_KEY, params).trim()));
		} catch (Exception e) {
			// A failed call answers FALSE, so an RPC error denies the permission.
			return Boolean.FALSE;
		}
	}
}
