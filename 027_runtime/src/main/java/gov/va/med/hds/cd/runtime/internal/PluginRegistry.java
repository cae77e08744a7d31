/*
 * Keeps every registered plugin descriptor, all versions of each id, and answers lookups of
 * plugins, extension points, extensions and their configuration elements. Storage is a
 * PluginDescriptorMap, which orders versions newest first and ids in arrival order; every scan
 * below walks that order. Nothing is resolved when a plugin is added: prerequisites are checked on
 * demand, so the answer changes as more plugins arrive. Methods that touch the map synchronize on
 * the registry, and the rest delegate to them.
 */
package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plugin descriptors of a runtime. It always holds the runtime plugin
 * (extension points mainPlugin and urlHandlers) and the runtime core plugin.
 * Plugins may come in any order; one whose prerequisites are not (yet) there
 * is kept and reported as unresolved.
 */
public class PluginRegistry implements IPluginRegistry {
  private final PluginDescriptorMap plugins = new PluginDescriptorMap();

  public PluginRegistry(IRuntimeContext runtime) {
    // The runtime plugin is built here, owning the two extension points other plugins extend, and
    // is stored with the registry's own class loader.
    PluginDescriptor rt = new PluginDescriptor(runtime,
      PluginRegistry.class.getClassLoader(), IRuntimeConstants.PLUGIN_ID,
      "Runtime", IRuntimeConstants.VERSION);
    rt.addExtensionPoint(IRuntimeConstants.MAIN_PLUGIN_EXTENSION_POINT,
      "Main Plugin");
    rt.addExtensionPoint(IRuntimeConstants.URL_HANDLERS_EXTENSION_POINT,
      "URL Handlers");
    // put is called directly, bypassing the reserved id check in add.
    plugins.put(rt);
    plugins.put(new PluginDescriptor(runtime,
      PluginRegistry.class.getClassLoader(), IRuntimeCoreConstants.PLUGIN_ID,
      "Runtime Core", IRuntimeCoreConstants.VERSION));
  }

  /**
   * Adds the descriptor, replacing one of the same id and version.
   * @throws InvalidPluginDescriptorException for the runtime's own ids
   */
  public synchronized void add(IPluginDescriptor plugin)
    throws InvalidPluginDescriptorException {
    // RuntimeUtilities.isRuntimePlugin decides which descriptors are refused; otherwise a plugin
    // of the same id and version as an existing one replaces it without notice.
    if (RuntimeUtilities.isRuntimePlugin(plugin)) {
      throw new InvalidPluginDescriptorException("plugin id '"
        + plugin.getUniqueIdentifier() + "' is reserved for the runtime");
    }
    plugins.put(plugin);
  }

  public boolean isResolved() {
    return getUnresolvedPluginDescriptors().length == 0;
  }

  /**
   * The descriptors with a prerequisite that no descriptor meets.
   */
  public synchronized IPluginDescriptor[] getUnresolvedPluginDescriptors() {
    List unresolved = new ArrayList();
    IPluginDescriptor[] all = plugins.values();
    for (int i = 0; i < all.length; i++) {
      IPluginPrerequisite[] pre = all[i].getPluginPrerequisites();
      // The first prerequisite that no registered version satisfies marks the descriptor, and
      // break keeps it from being listed twice.
      for (int j = 0; pre != null && j < pre.length; j++) {
        if (getPluginDescriptor(pre[j].getUniqueIdentifier(),
              pre[j].getVersion(), pre[j].getMatch()) == null) {
          unresolved.add(all[i]);
          break;
        }
      }
    }
    return (IPluginDescriptor[]) unresolved.toArray(
      new IPluginDescriptor[unresolved.size()]);
  }

  public IConfigurationElement[] getConfigurationElementsFor(String pointId) {
    return elementsOf(getExtensions(pointId));
  }

  public IConfigurationElement[] getConfigurationElementsFor(String pluginId,
    String pointName) {
    // The plugin id and point name are joined with a dot, so "a.b" and "urlHandlers" give
    // "a.b.urlHandlers".
    return getConfigurationElementsFor(pluginId + "." + pointName);
  }

  public IConfigurationElement[] getConfigurationElementsFor(String pluginId,
    String pointName, String extensionId) {
    IExtension extension = getExtension(pluginId, pointName, extensionId);
    // At most one extension contributes, and none when it is not found.
    return elementsOf(extension == null ? new IExtension[0]
      : new IExtension[] { extension });
  }

  public IExtension getExtension(String pointId, String extensionId) {
    IExtension[] extensions = getExtensions(pointId);
    for (int i = 0; i < extensions.length; i++) {
      // The first extension with that simple id wins, in the order of getExtensions; extensionId
      // must not be null.
      if (extensionId.equals(extensions[i].getSimpleIdentifier())) {
        return extensions[i];
      }
    }
    return null;
  }

  public IExtension getExtension(String pluginId, String pointName,
    String extensionId) {
    return getExtension(pluginId + "." + pointName, extensionId);
  }

  /**
   * The extensions of the point, in the order their plugins came.
   */
  public synchronized IExtension[] getExtensions(String pointId) {
    List result = new ArrayList();
    IPluginDescriptor[] all = plugins.values();
    // Every registered version of every plugin contributes, not only the newest.
    for (int i = 0; i < all.length; i++) {
      IExtension[] extensions = all[i].getExtensions();
      for (int j = 0; extensions != null && j < extensions.length; j++) {
        if (pointId.equals(extensions[j].getExtensionPointUniqueIdentifier())) {
          result.add(extensions[j]);
        }
      }
    }
    return (IExtension[]) result.toArray(new IExtension[result.size()]);
  }

  public IExtension[] getExtensions(String pluginId, String pointName) {
    return getExtensions(pluginId + "." + pointName);
  }

  public IExtensionPoint getExtensionPoint(String pointId) {
    // Every point of every version is scanned; with two versions of one plugin the newer one's
    // point is found first.
    IExtensionPoint[] points = getExtensionPoints();
    for (int i = 0; i < points.length; i++) {
      if (pointId.equals(points[i].getUniqueIdentifier())) {
        return points[i];
      }
    }
    return null;
  }

  public IExtensionPoint getExtensionPoint(String pluginId, String pointName) {
    return getExtensionPoint(pluginId + "." + pointName);
  }

  public synchronized IExtensionPoint[] getExtensionPoints() {
    List result = new ArrayList();
    IPluginDescriptor[] all = plugins.values();
    for (int i = 0; i < all.length; i++) {
      IExtensionPoint[] points = all[i].getExtensionPoints();
      if (points != null) {
        result.addAll(Arrays.asList(points));
      }
    }
    return (IExtensionPoint[]) result.toArray(new IExtensionPoint[result.size()]);
  }

  /**
   * The newest version of the plugin, or null.
   */
  public synchronized IPluginDescriptor getPluginDescriptor(String pluginId) {
    IPluginDescriptor[] versions = plugins.get(pluginId);
    // Versions come newest first, so index 0 is the newest; an unknown id gives an empty array and
    // so null.
    return versions.length == 0 ? null : versions[0];
  }

  public IPluginDescriptor getPluginDescriptor(String pluginId,
    Version version) {
    // The two-argument form asks for exactly that version through PERFECT.
    return getPluginDescriptor(pluginId, version, VersionMatchCondition.PERFECT);
  }

  /**
   * The newest version of the plugin that meets the condition, or null.
   */
  public synchronized IPluginDescriptor getPluginDescriptor(String pluginId,
    Version version, VersionMatchCondition match) {
    IPluginDescriptor[] versions = plugins.get(pluginId);
    for (int i = 0; i < versions.length; i++) {
      // With versions 2.0, 1.5 and 1.0 registered they are tried in that order, so the first that
      // RuntimeUtilities.matches accepts is the newest one meeting the condition.
      if (RuntimeUtilities.matches(versions[i].getVersion(), version, match)) {
        return versions[i];
      }
    }
    return null;
  }

  public synchronized IPluginDescriptor[] getPluginDescriptors() {
    return plugins.values();
  }

  public synchronized IPluginDescriptor[] getPluginDescriptors(String pluginId) {
    return plugins.get(pluginId);
  }

  private static IConfigurationElement[] elementsOf(IExtension[] extensions) {
    List result = new ArrayList();
    // Elements are concatenated in extension order, each extension's elements in their declared
    // order.
    for (int i = 0; i < extensions.length; i++) {
      result.addAll(Arrays.asList(extensions[i].getConfigurationElements()));
    }
    return (IConfigurationElement[]) result.toArray(
      new IConfigurationElement[result.size()]);
  }
}
