package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.runtime.IConfigurationElement;

/**
 * The preference pages plugins contribute (the plugin instance of gov.va.med.hds.cd.config.ui).
 * Each page element has an id, a class, the plugin whose configuration it edits and optionally
 * the perspective (context) it belongs to.
 */
public interface IPreferencePageManager {

	public IPreferencePage getPreferencePage(String id) throws PreferencePageException;

	public IConfigurationElement[] getPreferencePageElements();
}
