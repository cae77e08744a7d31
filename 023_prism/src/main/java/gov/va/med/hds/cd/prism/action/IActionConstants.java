package gov.va.med.hds.cd.prism.action;

/**
 * Element and attribute names of the action extensions ("gov.va.med.hds.cd.prism.action").
 */
public interface IActionConstants {

	String ACTION_ELEMENT = "action";
	String PROPERTY_ELEMENT = "property";
	String VALUE_ATTRIBUTE = "value";
}
