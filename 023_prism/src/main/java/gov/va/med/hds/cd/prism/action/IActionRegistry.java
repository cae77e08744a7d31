package gov.va.med.hds.cd.prism.action;

/**
 * The action descriptors of the desktop, by id.
 */
public interface IActionRegistry {

	IActionDescriptor get(String id);

	int size();
}
