/*
 * Checks that the descriptor map holds every version of an id, newest first, and that putting an
 * equal id and version replaces the stored descriptor.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptorMap;

import junit.framework.TestCase;

public class PluginDescriptorMapTest extends TestCase {

  public PluginDescriptorMapTest(String name) {
    super(name);
  }

  public void testPutKeepsVersionsNewestFirstAndReplacesSameVersion() {
    PluginDescriptorMap map = new PluginDescriptorMap();
    IPluginDescriptor old = PluginDescriptorComparatorTest.plugin("b", "1.0");
    map.put(old);
    map.put(PluginDescriptorComparatorTest.plugin("a", "1.0"));
    map.put(PluginDescriptorComparatorTest.plugin("b", "2.0"));
    IPluginDescriptor again = PluginDescriptorComparatorTest.plugin("b", "1.0");
    // put hands back the descriptor it displaced, here the first b 1.0, and the new one takes its
    // place.
    assertSame(old, map.put(again));
    IPluginDescriptor[] all = map.values();
    // Version "2.0" prints as 2.0.0 in toString.
    assertEquals("b v2.0.0", all[0].toString());
    assertSame(again, all[1]);
    assertEquals("a v1.0.0", all[2].toString());
    // An unknown id yields an empty array rather than null.
    assertEquals(0, map.get("c").length);
  }
}
