/*
 * Stores descriptors in a LinkedHashMap keyed by getId, so getPerspectiveDescriptors returns them
 * in the order their ids were first added.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The perspective descriptors by id, in the order they were added.
 */
public class PerspectiveRegistry implements IPerspectiveRegistry {

	private Map descriptors = new LinkedHashMap();

	public void add(IPerspectiveDescriptor descriptor) {
		// A descriptor whose id is already present replaces the earlier one but keeps that id's
		// original position; a null descriptor throws on getId.
		descriptors.put(descriptor.getId(), descriptor);
	}

	public IPerspectiveDescriptor get(String id) {
		return (IPerspectiveDescriptor) descriptors.get(id);
	}

	public int size() {
		return descriptors.size();
	}

	public IPerspectiveDescriptor[] getPerspectiveDescriptors() {
		return (IPerspectiveDescriptor[]) descriptors.values().toArray(new IPerspectiveDescriptor[descriptors.size()]);
	}
}
