/*
 * Checked exception IPreferencePageManager.getPreferencePage declares when it gives no page.
 */
package gov.va.med.hds.cd.config;

public class PreferencePageException extends Exception {

	public PreferencePageException(String message) {
		super(message);
	}
}
