package gov.va.med.hds.cd.runtime;

import java.util.EventListener;

/**
 * Told when the runtime has activated or shut down a plugin.
 */
public interface IPluginActivationListener extends EventListener {

  void pluginActivated(IPluginDescriptor plugin);

  void pluginDeactivated(IPluginDescriptor plugin);
}
