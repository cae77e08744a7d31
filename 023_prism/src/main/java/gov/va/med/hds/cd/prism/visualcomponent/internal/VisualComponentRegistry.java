/*
 * Keeps descriptors in a HashMap keyed by getId, so no order is kept.
 */
package gov.va.med.hds.cd.prism.visualcomponent.internal;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The visual component descriptors by id. Adding null changes nothing.
 */
public class VisualComponentRegistry implements IVisualComponentRegistry {

	private Map descriptors = new HashMap();

	public void add(IVisualComponentDescriptor descriptor) {
		if (descriptor != null) {
			// A later descriptor with the same id replaces the earlier one, and size counts ids,
			// not adds; for example, adding a, b, then a again gives size 2.
			descriptors.put(descriptor.getId(), descriptor);
		}
	}

	public IVisualComponentDescriptor get(String id) {
		return (IVisualComponentDescriptor) descriptors.get(id);
	}

	public int size() {
		return descriptors.size();
	}
}
