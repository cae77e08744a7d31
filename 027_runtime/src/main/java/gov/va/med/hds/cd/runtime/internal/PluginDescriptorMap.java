package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The descriptors of a registry by id; the versions of one id newest first,
 * the ids in the order they first came.
 */
public class PluginDescriptorMap {
  private static final PluginDescriptorComparator ORDER =
    new PluginDescriptorComparator();

  private final List ids = new ArrayList();
  private final Map versions = new HashMap();

  /**
   * Adds the descriptor; one of the same id and version is replaced.
   * @return the replaced descriptor, or null
   */
  public IPluginDescriptor put(IPluginDescriptor plugin) {
    List list = (List) versions.get(plugin.getUniqueIdentifier());
    if (list == null) {
      list = new ArrayList();
      versions.put(plugin.getUniqueIdentifier(), list);
      ids.add(plugin.getUniqueIdentifier());
    }
    IPluginDescriptor replaced = null;
    for (Iterator i = list.iterator(); i.hasNext();) {
      IPluginDescriptor d = (IPluginDescriptor) i.next();
      if (ORDER.compare(d, plugin) == 0) {
        replaced = d;
        i.remove();
      }
    }
    list.add(plugin);
    Collections.sort(list, ORDER);
    return replaced;
  }

  /**
   * The versions of the id, newest first; empty when none.
   */
  public IPluginDescriptor[] get(String id) {
    List list = (List) versions.get(id);
    return list == null ? new IPluginDescriptor[0]
      : (IPluginDescriptor[]) list.toArray(new IPluginDescriptor[list.size()]);
  }

  public IPluginDescriptor[] values() {
    List all = new ArrayList();
    for (Iterator i = ids.iterator(); i.hasNext();) {
      all.addAll((List) versions.get(i.next()));
    }
    return (IPluginDescriptor[]) all.toArray(new IPluginDescriptor[all.size()]);
  }
}
