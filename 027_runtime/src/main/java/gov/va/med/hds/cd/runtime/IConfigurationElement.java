package gov.va.med.hds.cd.runtime;

/**
 * One XML element of an extension (or of the settings).
 */
public interface IConfigurationElement {

  /**
   * Creates an instance of the class named by the attribute, through the
   * class loader of the declaring plugin, which is activated first.
   */
  Object createExecutableExtension(String propertyName) throws Exception;

  Object createExecutableExtension(String propertyName, Object data)
    throws Exception;

  String getAttribute(String name);

  String getAttributeAsIs(String name);

  String[] getAttributeNames();

  IConfigurationElement[] getChildren();

  IConfigurationElement[] getChildren(String name);

  IExtension getDeclaringExtension();

  String getName();

  String getValue();

  String getValueAsIs();
}
