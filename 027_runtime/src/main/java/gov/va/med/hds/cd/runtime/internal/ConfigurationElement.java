package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element of an extension or of the settings: name, attributes in
 * the order given, text value and child elements.
 */
public class ConfigurationElement implements IConfigurationElement {
  private final String name;
  private final List attributeNames = new ArrayList();
  private final Map attributes = new HashMap();
  private final List children = new ArrayList();
  private String value;
  private Extension extension;

  public ConfigurationElement(String name) {
    this.name = name;
  }

  public void addAttribute(String name, String value) {
    if (!attributes.containsKey(name)) {
      attributeNames.add(name);
    }
    attributes.put(name, value);
  }

  public void addChild(ConfigurationElement child) {
    children.add(child);
    child.setDeclaringExtension(extension);
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Makes the extension the declaring extension of this element and of its
   * children.
   */
  public void setDeclaringExtension(Extension extension) {
    this.extension = extension;
    for (int i = 0; i < children.size(); i++) {
      ((ConfigurationElement) children.get(i)).setDeclaringExtension(extension);
    }
  }

  public Object createExecutableExtension(String propertyName)
    throws Exception {
    return createExecutableExtension(propertyName, null);
  }

  /**
   * Creates an instance of the class the attribute names through the class
   * loader of the declaring plugin, which is activated first unless it is
   * activating right now (a plugin creating its own extensions while it
   * starts).
   */
  public Object createExecutableExtension(String propertyName, Object data)
    throws Exception {
    String className = getAttribute(propertyName);
    if (className == null) {
      throw new ClassNotFoundException("element '" + name
        + "' has no attribute '" + propertyName + "'");
    }
    IPluginDescriptor plugin =
      extension == null ? null : extension.getDeclaringPluginDescriptor();
    IRuntimeContext runtime = plugin instanceof PluginDescriptor
      ? ((PluginDescriptor) plugin).getRuntime() : null;
    if (runtime != null && !runtime.isPluginActivating(
          plugin.getUniqueIdentifier(), plugin.getVersion())) {
      runtime.getPluginInstance(plugin.getUniqueIdentifier(),
        plugin.getVersion());
    }
    ClassLoader loader = plugin == null ? null : plugin.getPluginClassLoader();
    if (loader == null) {
      loader = getClass().getClassLoader();
    }
    Object result = Class.forName(className.trim(), true, loader).newInstance();
    if (result instanceof IExecutableExtension) {
      ((IExecutableExtension) result).setInitializationData(runtime, this,
        propertyName, data);
    }
    return result;
  }

  public String getAttribute(String name) {
    return (String) attributes.get(name);
  }

  public String getAttributeAsIs(String name) {
    return (String) attributes.get(name);
  }

  public String[] getAttributeNames() {
    return (String[]) attributeNames.toArray(new String[attributeNames.size()]);
  }

  public IConfigurationElement[] getChildren() {
    return (IConfigurationElement[]) children.toArray(
      new IConfigurationElement[children.size()]);
  }

  public IConfigurationElement[] getChildren(String name) {
    List named = new ArrayList();
    for (int i = 0; i < children.size(); i++) {
      if (name.equals(((IConfigurationElement) children.get(i)).getName())) {
        named.add(children.get(i));
      }
    }
    return (IConfigurationElement[]) named.toArray(
      new IConfigurationElement[named.size()]);
  }

  public IExtension getDeclaringExtension() {
    return extension;
  }

  public String getName() {
    return name;
  }

  /**
   * The text of the element without leading and trailing white space; null
   * when it has none.
   */
  public String getValue() {
    return value == null ? null : value.trim();
  }

  public String getValueAsIs() {
    return value;
  }
}
