/*
 * Checks the comparator's order: the id decides first, so a 2.0 comes before b 1.0; within one id
 * the newer version comes first; the same id and version compare equal.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptorComparator;

import junit.framework.TestCase;

public class PluginDescriptorComparatorTest extends TestCase {

  public PluginDescriptorComparatorTest(String name) {
    super(name);
  }

  public void testIdThenNewestVersionFirst() {
    PluginDescriptorComparator c = new PluginDescriptorComparator();
    assertTrue(c.compare(plugin("a", "2.0"), plugin("b", "1.0")) < 0);
    assertTrue(c.compare(plugin("a", "2.0"), plugin("a", "1.0")) < 0);
    assertEquals(0, c.compare(plugin("a", "1.0"), plugin("a", "1.0")));
  }

  /**
   * Builds a bare descriptor for the comparator and map tests: the first two constructor arguments
   * are null and the id is passed twice.
   */
  static PluginDescriptor plugin(String id, String version) {
    return new PluginDescriptor(null, null, id, id, new Version(version));
  }
}
