package gov.va.med.hds.cd.runtime;

import gov.va.med.hds.cd.mum.Version;

/**
 * What a plugin manifest declares about one plugin version.
 */
public interface IPluginDescriptor {

  String getUniqueIdentifier();

  Version getVersion();

  String getLabel();

  /**
   * The plugin class, null or empty when the plugin has none.
   */
  String getClassName();

  IPluginPrerequisite[] getPluginPrerequisites();

  IExtension[] getExtensions();

  /**
   * The extension of this plugin with the simple id, or null.
   */
  IExtension getExtension(String simpleId);

  IExtensionPoint[] getExtensionPoints();

  /**
   * The extension point of this plugin with the simple id, or null.
   */
  IExtensionPoint getExtensionPoint(String simpleId);

  ClassLoader getPluginClassLoader();
}
