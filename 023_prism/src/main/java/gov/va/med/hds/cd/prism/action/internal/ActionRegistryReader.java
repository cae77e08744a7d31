package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.prism.action.IActionConstants;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;

/**
 * Reads the actions contributed at "gov.va.med.hds.cd.prism.action". An element that is not an
 * action or lacks its id, name or class is logged as an error and left out.
 */
public class ActionRegistryReader implements IPrismConstants, IActionConstants {

	public ActionRegistry readRegisteredActionRegistry(IRuntimeContext runtime) {
		ILogger log = runtime.getLogger(ActionRegistryReader.class);
		ActionRegistry registry = new ActionRegistry();
		IConfigurationElement[] elements =
			runtime.getPluginRegistry().getConfigurationElementsFor(ACTION_EXTENSION_POINT_ID);
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			if (!ACTION_ELEMENT.equals(element.getName())) {
				log.error("unknown element '" + element.getName() + "' in " + ACTION_EXTENSION_POINT_ID);
			} else if (element.getAttribute(ID_ATTRIBUTE) == null
					|| element.getAttribute(NAME_ATTRIBUTE) == null
					|| element.getAttribute(CLASS_ATTRIBUTE) == null) {
				log.error("action '" + element.getAttribute(ID_ATTRIBUTE)
					+ "' needs the attributes id, name and class");
			} else {
				registry.put(new ActionDescriptor(element));
			}
		}
		return registry;
	}
}
