/*
 * Checks version order: parts compare as numbers (1.10 after 1.9.9), 0.9.0.beta sorts before 1.0,
 * and 1.0 equals 1.0.0.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.internal.VersionComparator;

import junit.framework.TestCase;

public class VersionComparatorTest extends TestCase {

  public VersionComparatorTest(String name) {
    super(name);
  }

  public void testOrder() {
    VersionComparator c = new VersionComparator();
    assertTrue(c.compare(new Version("1.10"), new Version("1.9.9")) > 0);
    assertTrue(c.compare(new Version("0.9.0.beta"), new Version("1.0")) < 0);
    assertEquals(0, c.compare(new Version("1.0"), new Version("1.0.0")));
  }
}
