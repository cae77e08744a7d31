package gov.va.med.hds.cd.config.ui;

import gov.va.med.hds.cd.config.IPreferencePage;
import gov.va.med.hds.cd.config.IPreferencePageManager;
import gov.va.med.hds.cd.config.PreferencePageException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * The preference page manager plugin (gov.va.med.hds.cd.config.ui): the pages contributed at its
 * extension point preferencePage, each an element
 * &lt;preferencePage id= class= plugin= [context=] [name=]&gt;.
 */
public class PreferencePageManager implements IPreferencePageManager, IPlugin {

	private IRuntimeContext runtime;

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
		this.runtime = runtime;
	}

	public void shutdown() {
	}

	public IConfigurationElement[] getPreferencePageElements() {
		return runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.cd.config.ui.preferencePage");
	}

	/**
	 * A new page of the class the element with this id names.
	 */
	public IPreferencePage getPreferencePage(String id) throws PreferencePageException {
		IConfigurationElement[] elements = getPreferencePageElements();
		for (int i = 0; i < elements.length; i++) {
			if (id.equals(elements[i].getAttribute("id"))) {
				try {
					return (IPreferencePage) elements[i].createExecutableExtension("class");
				} catch (Exception e) {
					throw new PreferencePageException("Could not create preference page " + id + ": " + e);
				}
			}
		}
		throw new PreferencePageException("No preference page " + id);
	}
}
