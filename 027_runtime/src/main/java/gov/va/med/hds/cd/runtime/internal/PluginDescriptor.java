/*
 * Collects what one plugin version declares: id, label, version, optional class name, class loader
 * and runtime, plus lists of prerequisites, extension points and extensions filled in after
 * construction. addExtension checks each extension against the ids of this plugin and its
 * prerequisites, so prerequisites have to be added first. The runtime reference lets configuration
 * elements activate the plugin before creating its classes.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * What a manifest declares about one plugin version.
 */
public class PluginDescriptor implements IPluginDescriptor {
  private final IRuntimeContext runtime;
  private final ClassLoader loader;
  private final String id;
  private final String label;
  private final Version version;
  private final String className;
  private final List prerequisites = new ArrayList();
  private final List points = new ArrayList();
  private final List extensions = new ArrayList();

  public PluginDescriptor(IRuntimeContext runtime, ClassLoader loader,
                          String id, String label, Version version) {
    // Without a class name the plugin has no instance when activated.
    this(runtime, loader, id, label, version, null);
  }

  public PluginDescriptor(IRuntimeContext runtime, ClassLoader loader,
                          String id, String label, Version version,
                          String className) {
    this.runtime = runtime;
    this.loader = loader;
    this.id = id;
    this.label = label;
    this.version = version;
    this.className = className;
  }

  public void addExtensionPoint(String simpleId, String label) {
    points.add(new ExtensionPoint(this, simpleId, label));
  }

  public void addPrerequisite(String pluginId, Version version) {
    // The two-argument form takes GREATER_OR_EQUAL as the match condition.
    prerequisites.add(new PluginPrerequisite(pluginId, version));
  }

  public void addPrerequisite(String pluginId, Version version,
                              VersionMatchCondition match) {
    prerequisites.add(new PluginPrerequisite(pluginId, version, match));
  }

  public void addExtension(String pointId, ConfigurationElement[] elements)
    throws InvalidExtensionException {
    addExtension(pointId, null, null, elements);
  }

  /**
   * Adds an extension of a point of this plugin or of one of its
   * prerequisites (declared before).
   */
  public void addExtension(String pointId, String simpleId, String label,
                           ConfigurationElement[] elements)
    throws InvalidExtensionException {
    // The owning plugin is the text before the last dot: "a.b.urlHandlers" names plugin "a.b". An
    // id without a dot gives null and is always rejected.
    int dot = pointId.lastIndexOf('.');
    String pointPlugin = dot < 0 ? null : pointId.substring(0, dot);
    boolean known = id.equals(pointPlugin);
    // Only prerequisite ids are compared, not versions, and only prerequisites added before this
    // call count.
    for (int i = 0; !known && i < prerequisites.size(); i++) {
      known = ((IPluginPrerequisite) prerequisites.get(i))
        .getUniqueIdentifier().equals(pointPlugin);
    }
    if (!known) {
      throw new InvalidExtensionException("plugin '" + this
        + "' extends '" + pointId
        + "', which is not a point of the plugin or of a prerequisite");
    }
    Extension extension = new Extension(this, pointId, simpleId, label);
    // Setting the elements makes this extension their declaring one, which
    // createExecutableExtension needs to find the plugin and its runtime.
    extension.setConfigurationElements(elements);
    extensions.add(extension);
  }

  /**
   * The runtime the plugin was read for; may be null.
   */
  public IRuntimeContext getRuntime() {
    return runtime;
  }

  public String getUniqueIdentifier() {
    return id;
  }

  public Version getVersion() {
    return version;
  }

  public String getLabel() {
    return label;
  }

  public String getClassName() {
    return className;
  }

  public IPluginPrerequisite[] getPluginPrerequisites() {
    // Each getter returns a new array, so callers cannot change the lists through it.
    return (IPluginPrerequisite[]) prerequisites.toArray(
      new IPluginPrerequisite[prerequisites.size()]);
  }

  public IExtension[] getExtensions() {
    return (IExtension[]) extensions.toArray(new IExtension[extensions.size()]);
  }

  public IExtension getExtension(String simpleId) {
    // Linear search returning the first match; an extension without a simple id is never found,
    // and simpleId must not be null.
    for (int i = 0; i < extensions.size(); i++) {
      IExtension e = (IExtension) extensions.get(i);
      if (simpleId.equals(e.getSimpleIdentifier())) {
        return e;
      }
    }
    return null;
  }

  public IExtensionPoint[] getExtensionPoints() {
    return (IExtensionPoint[]) points.toArray(new IExtensionPoint[points.size()]);
  }

  public IExtensionPoint getExtensionPoint(String simpleId) {
    for (int i = 0; i < points.size(); i++) {
      IExtensionPoint p = (IExtensionPoint) points.get(i);
      if (simpleId.equals(p.getSimpleIdentifier())) {
        return p;
      }
    }
    return null;
  }

  public ClassLoader getPluginClassLoader() {
    return loader;
  }

  public String toString() {
    // Gives the id, " v" and the version, as used in error messages.
    return id + " v" + version;
  }
}
