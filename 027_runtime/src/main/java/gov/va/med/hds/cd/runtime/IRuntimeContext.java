package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.logging.ILoggingCapable;

/**
 * What a plugin sees of the runtime: plugin instances on demand, the plugin
 * registry, the settings and the loggers.
 */
public interface IRuntimeContext extends ILoggingCapable {

  /**
   * Returns the instance of the newest version of the plugin, activating it
   * (and its prerequisites) first when needed.
   */
  Object getPluginInstance(String pluginId)
    throws PluginStartupException, PluginNotFoundException;

  /**
   * Returns the instance of the plugin of exactly that version.
   */
  Object getPluginInstance(String pluginId, Version version)
    throws PluginStartupException, PluginNotFoundException;

  IPluginRegistry getPluginRegistry();

  boolean isPluginActive(String pluginId);

  boolean isPluginActive(String pluginId, Version version);

  boolean isPluginActivating(String pluginId, Version version);

  /**
   * The top level elements of the settings the runtime was started with.
   */
  IConfigurationElement[] getSettings();

  void addPluginActivationListener(IPluginActivationListener l);

  void removePluginActivationListener(IPluginActivationListener l);
}
