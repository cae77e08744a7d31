package gov.va.med.hds.cd.prism.menu.internal;

/**
 * A menu item names an action that no plugin contributes.
 */
public class ActionNotFoundException extends Exception {

	public ActionNotFoundException(String message) {
		super(message);
	}
}
