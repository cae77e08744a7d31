package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

/**
 * Reads the visual components contributed at "gov.va.med.hds.cd.prism.visualComponent". An
 * element that is not a component or lacks its id or class is logged as an error and left out.
 */
public class VisualComponentRegistryReader implements IPrismConstants {

	private ILoggingCapable logging;

	public VisualComponentRegistryReader(ILoggingCapable logging) {
		this.logging = logging;
	}

	public VisualComponentRegistry readComponentRegistry(IPluginRegistry registry) {
		VisualComponentRegistry components = new VisualComponentRegistry();
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(VISUAL_COMPONENT_EXTENSION_POINT_ID);
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			if (!COMPONENT_ELEMENT.equals(element.getName()) || element.getAttribute(ID_ATTRIBUTE) == null
					|| element.getAttribute(CLASS_ATTRIBUTE) == null) {
				logging.getLogger(VisualComponentRegistryReader.class).error("element '" + element.getName()
					+ "' of " + VISUAL_COMPONENT_EXTENSION_POINT_ID + " is no component with an id and a class");
			} else {
				components.add(new VisualComponentDescriptor(element));
			}
		}
		return components;
	}
}
