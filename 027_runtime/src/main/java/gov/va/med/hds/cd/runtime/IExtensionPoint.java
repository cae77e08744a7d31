package gov.va.med.hds.cd.runtime;

/**
 * A place where plugins may contribute extensions.
 */
public interface IExtensionPoint {

  String getSimpleIdentifier();

  /**
   * The declaring plugin's id, a dot and the simple id.
   */
  String getUniqueIdentifier();

  String getLabel();

  String getSchemaReference();

  IPluginDescriptor getDeclaringComponentDescriptor();
}
