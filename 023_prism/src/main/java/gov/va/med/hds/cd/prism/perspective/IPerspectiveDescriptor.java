package gov.va.med.hds.cd.prism.perspective;

/**
 * One perspective contributed at "gov.va.med.hds.cd.prism.perspective".
 */
public interface IPerspectiveDescriptor {

	String getId();

	String getName();
}
