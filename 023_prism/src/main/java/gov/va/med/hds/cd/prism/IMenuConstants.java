package gov.va.med.hds.cd.prism;

/**
 * Element and attribute names of the main menu extensions
 * ("gov.va.med.hds.cd.prism.mainMenu").
 */
public interface IMenuConstants {

	String MENU_ELEMENT = "menu";
	String MENU_ITEM_ELEMENT = "menuItem";
	String SLOT_ELEMENT = "slot";
	String SEPARATOR_ELEMENT = "separator";

	String PATH_ATTRIBUTE = "path";
	String MNEMONIC_ATTRIBUTE = "mnemonic";
	String ACTION_ATTRIBUTE = "action";
	String CONTEXT_ATTRIBUTE = "context";
	String MENU_CLASS_ATTRIBUTE = "class";
}
