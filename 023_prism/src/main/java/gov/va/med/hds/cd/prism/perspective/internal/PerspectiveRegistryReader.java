package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.IPrismConstants;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Reads the perspectives contributed at "gov.va.med.hds.cd.prism.perspective": <perspective id=
 * name=> with its layout. An element that is not a perspective or lacks its id or name is logged
 * as an error and left out.
 */
public class PerspectiveRegistryReader implements IPrismConstants {

	private IRuntimeContext runtime;

	public PerspectiveRegistryReader(IRuntimeContext runtime) {
		this.runtime = runtime;
	}

	public PerspectiveRegistry readPerspectiveRegistry(IPluginRegistry registry) {
		PerspectiveRegistry perspectives = new PerspectiveRegistry();
		LayoutReader layoutReader = new LayoutReader(runtime);
		IConfigurationElement[] elements = registry.getConfigurationElementsFor(PERSPECTIVE_EXTENSION_POINT_ID);
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			String id = element.getAttribute(ID_ATTRIBUTE);
			String name = element.getAttribute(NAME_ATTRIBUTE);
			if (!PERSPECTIVE_ELEMENT.equals(element.getName()) || id == null || name == null) {
				runtime.getLogger(PerspectiveRegistryReader.class).error("element '" + element.getName()
					+ "' of " + PERSPECTIVE_EXTENSION_POINT_ID + " is no perspective with an id and a name");
			} else {
				perspectives.add(new PerspectiveDescriptor(id, name, layoutReader.readLayout(element)));
			}
		}
		return perspectives;
	}
}
