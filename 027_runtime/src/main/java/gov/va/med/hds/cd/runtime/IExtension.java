package gov.va.med.hds.cd.runtime;

/**
 * A contribution of a plugin to an extension point.
 */
public interface IExtension {

  String getExtensionPointUniqueIdentifier();

  IPluginDescriptor getDeclaringPluginDescriptor();

  IConfigurationElement[] getConfigurationElements();

  /**
   * The declaring plugin's id, a dot and the simple id; null without an id.
   */
  String getUniqueIdentifier();

  String getSimpleIdentifier();

  String getLabel();
}
