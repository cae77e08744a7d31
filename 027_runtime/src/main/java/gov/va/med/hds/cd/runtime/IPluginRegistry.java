package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

/**
 * Every plugin descriptor the runtime knows, with their extension points and
 * extensions. Unknown ids give null, or an empty array where an array is
 * asked for.
 */
public interface IPluginRegistry {

  IConfigurationElement[] getConfigurationElementsFor(String extensionPointId);

  IConfigurationElement[] getConfigurationElementsFor(String pluginId,
    String extensionPointName);

  IConfigurationElement[] getConfigurationElementsFor(String pluginId,
    String extensionPointName, String extensionId);

  IExtension getExtension(String extensionPointId, String extensionId);

  IExtension getExtension(String pluginId, String extensionPointName,
    String extensionId);

  IExtension[] getExtensions(String extensionPointId);

  IExtension[] getExtensions(String pluginId, String extensionPointName);

  IExtensionPoint getExtensionPoint(String extensionPointId);

  IExtensionPoint getExtensionPoint(String pluginId,
    String extensionPointName);

  IExtensionPoint[] getExtensionPoints();

  /**
   * The newest version of the plugin.
   */
  IPluginDescriptor getPluginDescriptor(String pluginId);

  /**
   * The plugin of exactly that version.
   */
  IPluginDescriptor getPluginDescriptor(String pluginId, Version version);

  /**
   * The newest version of the plugin that meets the condition.
   */
  IPluginDescriptor getPluginDescriptor(String pluginId, Version version,
    VersionMatchCondition match);

  IPluginDescriptor[] getPluginDescriptors();

  IPluginDescriptor[] getPluginDescriptors(String pluginId);
}
