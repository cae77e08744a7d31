/*
 * Describes an extension point a plugin declares, deriving its full id from the declaring plugin.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * An <code>extension-point</code> of a manifest.
 */
public class ExtensionPoint implements IExtensionPoint {
  private final IPluginDescriptor plugin;
  private final String simpleId;
  private final String label;

  public ExtensionPoint(IPluginDescriptor plugin, String simpleId,
                        String label) {
    this.plugin = plugin;
    this.simpleId = simpleId;
    this.label = label;
  }

  public String getSimpleIdentifier() {
    return simpleId;
  }

  public String getUniqueIdentifier() {
    // The plugin id "a.b" and simple id "urlHandlers" give "a.b.urlHandlers", the form extensions
    // name as the point they extend.
    return plugin.getUniqueIdentifier() + "." + simpleId;
  }

  public String getLabel() {
    return label;
  }

  public String getSchemaReference() {
    // No schema is kept; the result is always null.
    return null;
  }

  public IPluginDescriptor getDeclaringComponentDescriptor() {
    return plugin;
  }
}
