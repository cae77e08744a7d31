package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

/**
 * Thrown when a plugin is requested which cannot be found -- e.g.
 * because it is not registered with the runtime.
 *
 */
public class PluginNotFoundException extends Exception {

  /**
   * Create a PluginNotFoundException which means no versions of the
   * plugin are registered with the runtime.
   * 
   * @param pluginId The unique identifier of the plugin that could not
   *                 be found.
   */
  public PluginNotFoundException(String pluginId) {
    super("plugin '" + pluginId + "' has no registered versions with the " +
          "runtime");
  }

  /**
   * Create a PluginNotFoundException which means the requested version 
   * of the plugin is not registered with the runtime.
   * 
   * @param pluginId The unique identifier of the plugin that was being
   *                 searched for.
   */
  public PluginNotFoundException(String pluginId, Version version) {
    // With no condition given, the failure is reported as a PERFECT match.
    this(pluginId,version,VersionMatchCondition.PERFECT);
  }

  /**
   * Create a PluginNotFoundException which means the requested version 
   * of the plugin is not registered with the runtime.
   * 
   * @param pluginId The unique identifier of the plugin that was being
   *                 searched for.
   */
  public PluginNotFoundException(String pluginId,
                                 Version version,
                                 VersionMatchCondition matchCondition) {
    // The condition prints as its name, so the message reads like "no compatible matches of plugin
    // 'id v...' are registered with the runtime". The closing quote comes after the version.
    super("no " + matchCondition + " matches of plugin '" +
          pluginId + " v" + version + "' are registered with the runtime");
  }

}
