/*
 * Keeps action descriptors keyed by id in insertion order; getActionDescriptors copies them into a
 * new array in that order.
 */
package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.IActionRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The action descriptors by id, in the order they were put.
 */
public class ActionRegistry implements IActionRegistry {

	private Map descriptors = new LinkedHashMap();

	/**
	 * A repeated id replaces the earlier descriptor but keeps its original position.
	 */
	public void put(IActionDescriptor descriptor) {
		descriptors.put(descriptor.getId(), descriptor);
	}

	public IActionDescriptor get(String id) {
		return (IActionDescriptor) descriptors.get(id);
	}

	public int size() {
		return descriptors.size();
	}

	public IActionDescriptor[] getActionDescriptors() {
		return (IActionDescriptor[]) descriptors.values().toArray(new IActionDescriptor[descriptors.size()]);
	}
}
