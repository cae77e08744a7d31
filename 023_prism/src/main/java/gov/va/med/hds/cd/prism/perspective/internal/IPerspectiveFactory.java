package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;

/**
 * Makes an open perspective from its descriptor.
 */
public interface IPerspectiveFactory {

	IPerspectiveReference createPerspective(IPerspectiveDescriptor descriptor);
}
