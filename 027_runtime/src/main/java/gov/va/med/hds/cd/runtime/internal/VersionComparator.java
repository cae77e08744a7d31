package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;

import java.util.Comparator;

/**
 * Orders Versions from the lowest to the highest.
 */
public class VersionComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    Version v1 = (Version) o1;
    Version v2 = (Version) o2;
    if (v1.isPerfect(v2)) {
      return 0;
    }
    return v1.isGreaterThan(v2) ? 1 : -1;
  }
}
