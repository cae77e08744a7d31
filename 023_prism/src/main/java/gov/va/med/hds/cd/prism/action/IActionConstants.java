package gov.va.med.hds.cd.prism.action;

/**
 * Element and attribute names of the action extensions ("gov.va.med.hds.cd.prism.action") and
 * the ids of the desktop's own actions.
 */
public interface IActionConstants {

	String ACTION_ELEMENT = "action";
	String PROPERTY_ELEMENT = "property";
	String VALUE_ATTRIBUTE = "value";

	String EXIT_ACTION_ID = "gov.va.med.hds.cd.prism.action.exit";
}
