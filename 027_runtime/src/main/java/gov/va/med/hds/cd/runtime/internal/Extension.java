/*
 * Holds one extension that a plugin declares for an extension point: the point's full id, an
 * optional simple id and label, and the configuration elements. The elements are handed in after
 * construction, and setting them ties each element tree back to this extension so executable
 * extensions can find their plugin.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * An <code>extension</code> of a manifest.
 */
public class Extension implements IExtension {
  private final IPluginDescriptor plugin;
  private final String pointId;
  private final String simpleId;
  private final String label;
  private IConfigurationElement[] elements = new IConfigurationElement[0];

  public Extension(IPluginDescriptor plugin, String pointId) {
    this(plugin, pointId, null, null);
  }

  public Extension(IPluginDescriptor plugin, String pointId, String simpleId,
                   String label) {
    this.plugin = plugin;
    this.pointId = pointId;
    this.simpleId = simpleId;
    this.label = label;
  }

  /**
   * Takes the elements and makes this their declaring extension.
   */
  void setConfigurationElements(ConfigurationElement[] elements) {
    // The array is kept as given, not copied; until this is called the extension has an empty
    // array.
    this.elements = elements;
    for (int i = 0; i < elements.length; i++) {
      elements[i].setDeclaringExtension(this);
    }
  }

  public String getExtensionPointUniqueIdentifier() {
    return pointId;
  }

  public IPluginDescriptor getDeclaringPluginDescriptor() {
    return plugin;
  }

  public IConfigurationElement[] getConfigurationElements() {
    return elements;
  }

  public String getUniqueIdentifier() {
    // The full id is the plugin id plus the simple id, so "a.b" and "x" give "a.b.x"; null without
    // a simple id.
    return simpleId == null ? null
      : plugin.getUniqueIdentifier() + "." + simpleId;
  }

  public String getSimpleIdentifier() {
    return simpleId;
  }

  public String getLabel() {
    return label;
  }
}
