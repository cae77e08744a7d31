package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.ActionMap;

/**
 * Makes a window's action map: one ActionProxy per action of the registry, by action id.
 */
public class ActionMapBuilder {

	private IRuntimeContext runtime;

	public ActionMapBuilder(IRuntimeContext runtime) {
		this.runtime = runtime;
	}

	/**
	 * @param parent the parent ActionMap of the new one, or null
	 */
	public ActionMap buildActionMap(IActionRegistry registry, Object parent) {
		ActionMap map = new ActionMap();
		if (parent instanceof ActionMap) {
			map.setParent((ActionMap) parent);
		}
		IActionDescriptor[] descriptors = ((ActionRegistry) registry).getActionDescriptors();
		for (int i = 0; i < descriptors.length; i++) {
			map.put(descriptors[i].getId(), new ActionProxy(runtime, descriptors[i]));
		}
		return map;
	}
}
