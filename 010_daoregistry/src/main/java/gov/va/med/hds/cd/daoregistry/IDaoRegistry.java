/*
 * Defines the plugin contract for looking up a data access object by interface name, along with
 * the identifier strings the plugin exposes.
 */
package gov.va.med.hds.cd.daoregistry;

import gov.va.med.hds.cd.runtime.IPlugin;

/**
 * This plugin registers the DAO implementations.
 */
public interface IDaoRegistry extends IPlugin {
	public static final String EXTENSION_POINT_ID = 
		"gov.va.med.hds.cd.daoregistry.dao";

	public static final String PLUGIN_ID =
		"gov.va.med.hds.cd.daoregistry";

	public static final String INTERFACE_NAME_ATTRIBUTE = 
		"interfaceName";

	public static final String CLASS_NAME_ATTRIBUTE = 
		"className";

	/**
	 * Declared to throw Exception, so callers must handle any failure in resolving the named DAO.
	 */
	public IDataAccessObject getDAO(String daoInterfaceName) throws Exception;
}
