package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;

/**
 * The perspectives a selector offers and the one chosen.
 */
public interface IActivePerspectiveModel extends IPerspectiveEventSource {

	void add(IPerspectiveDescriptor descriptor);

	void remove(IPerspectiveDescriptor descriptor);

	int size();

	/**
	 * The perspectives offered, in the order they were added.
	 */
	IPerspectiveDescriptor[] getPerspectives();

	IPerspectiveDescriptor getActivePerspective();

	void setActivePerspective(IPerspectiveDescriptor descriptor);

	void setActivePerspective(String id);
}
