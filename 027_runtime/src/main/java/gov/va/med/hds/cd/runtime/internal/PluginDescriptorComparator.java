package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;

import java.util.Comparator;

/**
 * Orders plugin descriptors by id, and versions of one id from the highest
 * to the lowest.
 */
public class PluginDescriptorComparator implements Comparator {
  private static final Comparator VERSIONS = new VersionComparator();

  public int compare(Object o1, Object o2) {
    IPluginDescriptor d1 = (IPluginDescriptor) o1;
    IPluginDescriptor d2 = (IPluginDescriptor) o2;
    int byId = d1.getUniqueIdentifier().compareTo(d2.getUniqueIdentifier());
    return byId != 0 ? byId : VERSIONS.compare(d2.getVersion(), d1.getVersion());
  }
}
