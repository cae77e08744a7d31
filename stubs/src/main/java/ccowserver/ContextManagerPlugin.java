/*
 * Stand-in for the CCOW clinical context manager (a host that can't be had here): the plugin
 * "ccowserver" starts the manager at the URL of the settings element <contextManager url="..."/>
 * (port on localhost) when it starts; the CCOW SDK stand-in requires it, so the CCOW plugin's
 * start brings it up. When the port is taken (another program serves the context) it starts none.
 */
package ccowserver;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.IOException;

public class ContextManagerPlugin implements IPlugin {

	private ContextManager manager;

	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) {
		IConfigurationElement[] settings = runtime.getSettings();
		for (int i = 0; i < settings.length; i++) {
			if (settings[i].getName().equals("contextManager")) {
				try {
					manager = new ContextManager(settings[i].getAttribute("url"));
				} catch (IOException e) {
					runtime.getLogger(ContextManagerPlugin.class).warning(
						"No context manager started at " + settings[i].getAttribute("url") + ": " + e.getMessage());
				}
			}
		}
	}

	public void shutdown() {
		if (manager != null) {
			manager.stop();
		}
	}

	/**
	 * @return the manager this plugin started, or null
	 */
	public ContextManager getManager() {
		return manager;
	}
}
