/*
 * Checks SpecFileEntry's constructor values and its package set: name, CRC and size are stored as
 * given. The set stays null until a non-null package is added, and adding a name a second time
 * does not grow it.
 */
package gov.va.med.hds.cd.mum.update.test;

import gov.va.med.hds.cd.mum.update.SpecFileEntry;

import junit.framework.TestCase;

public class SpecFileEntryTest
  extends TestCase
{
  public void testPackages()
  {
    SpecFileEntry entry = new SpecFileEntry("testFile", 1, 2);
    assertEquals("testFile", entry.getFileName());
    assertEquals(1, entry.getCRC());
    assertEquals(2, entry.getSize());
    assertNull(entry.getPackages());
    // Adding null is ignored and does not create the package set.
    entry.addPackage(null);
    assertNull(entry.getPackages());
    entry.addPackage("one.two.three");
    assertNotNull(entry.getPackages());
    assertEquals(1, entry.getPackages().size());
    entry.addPackage("three.four.five");
    // A repeated package name is not counted twice, so the size stays 2.
    entry.addPackage("one.two.three");
    assertEquals(2, entry.getPackages().size());
    assertTrue(entry.getPackages().contains("one.two.three"));
    assertTrue(entry.getPackages().contains("three.four.five"));
  }
  
  
  /**
   * Constructor for SpecFileEntryTest.
   * 
   * @param name test name
   */
  public SpecFileEntryTest(String name)
  {
    super(name);
  }

  protected void setUp() 
  throws Exception
  {
    super.setUp();
  }

  protected void tearDown() 
  throws Exception
  {
    super.tearDown();
  }


}
