/*
 * Gives the contributed perspective descriptors as an array or by id, and their count.
 */
package gov.va.med.hds.cd.prism.perspective;

public interface IPerspectiveRegistry {

	IPerspectiveDescriptor[] getPerspectiveDescriptors();

	IPerspectiveDescriptor get(String id);

	int size();
}
