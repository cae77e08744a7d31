/*
 * Shared string constants for the desktop plugin. Implementing the interface, as the desktop class
 * does, lets code use them unqualified.
 */
package gov.va.med.hds.cd.prism;

/**
 * The ids of the desktop plugin's extension points, and the element and attribute names of
 * the perspective and visual component extensions.
 */
public interface IPrismConstants {

	/**
	 * Each id is the plugin id followed by a dot and the name of the point.
	 */
	String ACTION_EXTENSION_POINT_ID = "gov.va.med.hds.cd.prism.action";
	String MAIN_MENU_EXTENSION_POINT_ID = "gov.va.med.hds.cd.prism.mainMenu";
	String PERSPECTIVE_EXTENSION_POINT_ID = "gov.va.med.hds.cd.prism.perspective";
	String VISUAL_COMPONENT_EXTENSION_POINT_ID = "gov.va.med.hds.cd.prism.visualComponent";
	String TIMEOUT_EXTENSION_POINT_ID = "gov.va.med.hds.cd.prism.timeout";

	/**
	 * Attribute names shared by several extension elements; the desktop reads CLASS_ATTRIBUTE to
	 * create the contributed time-out reader.
	 */
	String ID_ATTRIBUTE = "id";
	String NAME_ATTRIBUTE = "name";
	String CLASS_ATTRIBUTE = "class";
	String EVENT_ATTRIBUTE = "event";

	String SOURCE_ELEMENT = "source";
	String LISTENER_ELEMENT = "listener";

	String PERSPECTIVE_ELEMENT = "perspective";
	String COMPONENT_ELEMENT = "component";
	String BOX_ELEMENT = "box";
	String HBOX_ELEMENT = "hbox";
	String VBOX_ELEMENT = "vbox";
	String SPACER_ELEMENT = "spacer";
	String SPLITTER_ELEMENT = "splitter";

	/**
	 * VERTICAL is a value of the orientation attribute, not an attribute name like the entries
	 * around it.
	 */
	String ORIENTATION_ATTRIBUTE = "orientation";
	String VERTICAL = "vertical";
	String FLEX_ATTRIBUTE = "flex";
	String WIDTH_ATTRIBUTE = "width";
	String MIN_WIDTH_ATTRIBUTE = "minWidth";
	String MAX_WIDTH_ATTRIBUTE = "maxWidth";
	String HEIGHT_ATTRIBUTE = "height";
	String MIN_HEIGHT_ATTRIBUTE = "minHeight";
	String MAX_HEIGHT_ATTRIBUTE = "maxHeight";
}
