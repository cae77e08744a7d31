package gov.va.med.hds.cd.daoregistry.internal;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The DAO registry plugin. Each contribution to the extension point
 * gov.va.med.hds.cd.daoregistry.dao names a DAO interface (interfaceName) and
 * the class that implements it (className); getDAO creates a new instance of
 * that class. A second entry for the same interface is logged as an error and
 * ignored.
 */
public class DaoRegistry implements IDaoRegistry {
	private Map entries = new HashMap();

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
			throws Exception {
		ILogger log = runtime.getLogger(getClass());
		IConfigurationElement[] elements = runtime.getPluginRegistry()
				.getConfigurationElementsFor(EXTENSION_POINT_ID);
		for (int i = 0; i < elements.length; i++) {
			String name = elements[i].getAttribute(INTERFACE_NAME_ATTRIBUTE);
			if (entries.containsKey(name)) {
				log.error("duplicate DAO entry for '" + name + "' ignored: "
						+ elements[i].getAttribute(CLASS_NAME_ATTRIBUTE));
			} else {
				entries.put(name, elements[i]);
			}
		}
	}

	public void shutdown() throws Exception {
		entries.clear();
	}

	public IDataAccessObject getDAO(String daoInterfaceName) throws Exception {
		IConfigurationElement element =
			(IConfigurationElement) entries.get(daoInterfaceName);
		if (element == null) {
			throw new Exception("no DAO is registered for '" + daoInterfaceName + "'");
		}
		return (IDataAccessObject) element.createExecutableExtension(CLASS_NAME_ATTRIBUTE);
	}
}
