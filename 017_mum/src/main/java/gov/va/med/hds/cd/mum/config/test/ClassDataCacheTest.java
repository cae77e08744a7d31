/*
 * JUnit 3 tests for ClassData and for ClassDataCache. ClassData holds an ID, size, modification
 * date, startup and application class names, two multiple-class flags, and lists of classes,
 * packages and dependencies. ClassDataCache hands records back by ID, size and date. The tests
 * cover copy, clone and clear, an exact XML round trip through a simple XML tree, cache hits and
 * misses, and loading a cache from XML text. setValues, assertValues and assertEmpty define one
 * full state and one empty state that every test compares against.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.config.ClassData;
import gov.va.med.hds.cd.mum.config.ClassDataCache;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;

import junit.framework.TestCase;

public class ClassDataCacheTest extends TestCase implements IBootConstants
{
   /**
    * Exact text expected from saving the setValues record under a testXML root. It uses CRLF line
    * ends, two-space indentation and a fixed attribute order, and writes each list as one string
    * with entries wrapped in and separated by '*'. The comparison is character for character, so
    * any formatting change fails the test.
    */
   private static final String valueXML =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
      "<testXML>\r\n" +
      "  <data id=\"my.id\" size=\"123456789\" date=\"987654321\" startupClass=\"some.startup.Class\" appClass=\"some.application.Class\" multipleStartups=\"true\" multipleApps=\"true\">\r\n" +
      "    <classes>*some.class*some.other.class*</classes>\r\n" + 
      "    <packages>*some.package*some.other.package*</packages>\r\n" +
      "    <requires>*some.dependency*some.other.dependency*</requires>\r\n" +
      "  </data>\r\n" +
      "</testXML>";
      
   /**
    * Two entries for loadCache: the first matches setValues, and the second sets only id, size,
    * date and appClass, with no list elements.
    */
   private static final String cacheXML = 
         "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
         "<cache>\r\n" +
         "  <data id=\"my.id\" size=\"123456789\" date=\"987654321\" startupClass=\"some.startup.Class\" appClass=\"some.application.Class\" multipleStartups=\"true\" multipleApps=\"true\">\r\n" +
         "    <classes>*some.class*some.other.class*</classes>\r\n" + 
         "    <packages>*some.package*some.other.package*</packages>\r\n" +
         "    <requires>*some.dependency*some.other.dependency*</requires>\r\n" +
         "  </data>\r\n" +
         "  <data id=\"aaa.bbb.ccc\" size=\"12345\" date=\"54321\" appClass=\"app.cls\"/>\r\n" +
         "</cache>";
   
   
   
   
   public void testClassData()
   {
      // create a clean new instance
      ClassData data = new ClassData();
      // A freshly built ClassData must start in the empty state.
      assertEmpty(data);
      
      // set some values and verify
      setValues(data);
      assertValues(data);
      
      // create a new instance and copy, verify
      ClassData data1 = new ClassData();
      data1.copy(data);
      
      // create a clone, verify
      ClassData data2 = data.createClone();

      // totally clear the original data, verify
      data.clear();
      assertEmpty(data);
      
      // assure that the different instances are not equal
      assertFalse(data == data1);
      // These are reference checks only; the assertValues calls below show that the instances
      // really are independent.
      assertFalse(data == data2);
      assertFalse(data1 == data2);
      
      // the other objects should still have their data
      assertValues(data1);
      // Both the copy and the clone must still hold every value after the original has been
      // cleared.
      assertValues(data2);
   }
   
   public void testClassDataToAndFromXML() throws TreeDataException, IOException
   {
      // set up the test data
      ClassData data = new ClassData();
      setValues(data);
      ISavableTreeData xml = TreeDataFactory.newSimpleXMLTreeData();
      int root = xml.createRoot("testXML");
      
      // write to xml, examine internal string result directly
      int node = data.save(xml, root);
      StringWriter writer = new StringWriter();
      xml.save(writer);
      assertEquals(valueXML, writer.toString());
      
      // clear the ClassData and reload
      data.clear();
      assertEmpty(data);
      // Loading from that node must restore every field, including the lists in their saved order.
      data.load(xml, node);
      assertValues(data);
   }
   
   
   /**
    * Straightforard test of the cache
    * @throws IOException 
    */
   public void testCache() throws IOException
   {
      ClassDataCache cache = new ClassDataCache(null);
      ClassData data1 = new ClassData();
      ClassData data2 = new ClassData();
      
      // populate and cache the data
      assertEmpty(data1);
      // A miss returns true and stamps the requested ID, size and date into data1; the other
      // fields are set by hand below before caching.
      assertTrue(cache.needsClassData("one", 123, 456, data1));
      assertEquals("one", data1.getID());
      assertEquals(123, data1.getSize());
      assertEquals(456, data1.getLastModified());
      
      data1.setStartupClass("testing");
      data1.setApplicationClass("some.other.application.class");
      data1.setMultipleStartupClasses();
      data1.getClasses().add("something");
      
      cache.cacheClassData(data1);
      
      // totally clear the original, verify, then get it back from the cache
      data1.clear();
      assertEmpty(data1);
      
      // A hit with matching ID, size and date returns false and copies every cached field into
      // data2, so the cache kept its own values even though data1 was cleared.
      assertFalse(cache.needsClassData("one", 123, 456, data2));
      assertEquals("testing", data2.getStartupClass());
      assertEquals("some.other.application.class", data2.getApplicationClass());
      assertTrue(data2.hasMultipleStartupClasses());
      assertEquals("one", data2.getID());
      assertEquals(123, data2.getSize());
      assertEquals(456, data2.getLastModified());
      assertEquals(1, data2.getClasses().size());
      assertEquals("something", data2.getClasses().get(0));
      
      // this should not find anything
      assertTrue(cache.needsClassData("two", 123, 456, data2));

      // now clear id, size, and date, and verify
      data2.setID(null);
      data2.setSize(0L);
      data2.setLastModified(0L);
      // This passes only if the miss on "two" also emptied the class list, class names and flags
      // that the earlier hit put into data2, because only ID, size and date are reset by hand.
      assertEmpty(data2);
      
      
      // a cached entry, then size or date mismatches not found in the cache
      assertFalse(cache.needsClassData("one", 123, 456, data1));
      // The lookup key is ID plus size plus date, so changing either number alone causes a miss.
      assertTrue(cache.needsClassData("one", 789, 456, data2));
      assertTrue(cache.needsClassData("one", 123, 567, data2));
      
      // null IDs are never found in the cache
      assertTrue(cache.needsClassData(null, 123, 456, data1));
      // don't cache null IDs
      cache.cacheClassData(data1);
      // Even after cacheClassData, a lookup with a null ID must still miss.
      assertTrue(cache.needsClassData(null, 123, 456, data1));
      
   }
   
   public void testCacheToAndFromXML()
   throws IOException, FileNotFoundException, TreeDataException
   {
      // set up some data objects
      ClassData data = new ClassData();
      // The cache starts empty here and gets its entries only from the cacheXML text.
      ClassDataCache cache = new ClassDataCache(null);
      
      // load up the cache, verify entry by entry
      cache.loadCache(cacheXML);
      
      // first entry
      assertFalse(cache.needsClassData("my.id", 123456789L, 987654321L, data));
      // The first cacheXML entry must load with every field that setValues writes, so assertValues
      // applies to it.
      assertValues(data);

      // second entry
      assertFalse(cache.needsClassData("aaa.bbb.ccc", 12345L, 54321L, data));
      // The hit replaces every field in data, so the first entry's lists, flags and startup class
      // are gone. The assertEmpty below confirms this once ID, size, date and application class
      // are cleared.
      assertEquals("app.cls", data.getApplicationClass());
      
      // total clear of data
      data.setID(null);
      data.setSize(0L);
      data.setLastModified(0L);
      data.setApplicationClass(null);
      assertEmpty(data);
      
      
   }

      
   
   /////////////////////////////////
   //
   // helper methods
   //
   ////////////////////////////////
   
   
   public ClassDataCacheTest(String name)
   {
      super(name);
   }

   protected void setUp() throws Exception
   {
      super.setUp();
   }

   protected void tearDown() throws Exception
   {
      super.tearDown();
   }
   
   /**
    * Defines the empty state: no list entries, null class names and ID, both flags false, and size
    * and date zero.
    */
   private void assertEmpty(ClassData data)
   {
      assertEquals(0, data.getClasses().size());
      assertEquals(0, data.getPackages().size());
      assertEquals(0, data.getDependencies().size());
      assertNull(data.getApplicationClass());
      assertNull(data.getStartupClass());
      
      assertFalse(data.hasMultipleApplicationClasses());
      assertFalse(data.hasMultipleStartupClasses());
      
      assertNull(data.getID());
      assertEquals(0, data.getSize());
      assertEquals(0, data.getLastModified());
   }
   
   /**
    * Fills every field with the values that valueXML and the first cacheXML entry encode.
    */
   private void setValues(ClassData data)
   {
      data.setMultipleApplicationClasses();
      data.setMultipleStartupClasses();
      data.setStartupClass("some.startup.Class");
      data.setApplicationClass("some.application.Class");
      
      data.getClasses().add("some.class");
      data.getClasses().add("some.other.class");
      data.getPackages().add("some.package");
      data.getPackages().add("some.other.package");
      data.getDependencies().add("some.dependency");
      data.getDependencies().add("some.other.dependency");

      data.setID("my.id");
      data.setSize(123456789);
      data.setLastModified(987654321);
   }
   
   /**
    * Checks list order as well as content, so any store that reorders entries fails.
    */
   private void assertValues(ClassData data)
   {
      assertEquals(2, data.getClasses().size());
      assertEquals("some.class", data.getClasses().get(0));
      assertEquals("some.other.class", data.getClasses().get(1));
      
      assertEquals(2, data.getPackages().size());
      assertEquals("some.package", data.getPackages().get(0));
      assertEquals("some.other.package", data.getPackages().get(1));
      
      assertEquals(2, data.getDependencies().size());
      assertEquals("some.dependency", data.getDependencies().get(0));
      assertEquals("some.other.dependency", data.getDependencies().get(1));
      
      assertEquals("some.application.Class", data.getApplicationClass());
      assertEquals("some.startup.Class", data.getStartupClass());
      
      assertTrue(data.hasMultipleApplicationClasses());
      assertTrue(data.hasMultipleStartupClasses());
      
      assertEquals("my.id", data.getID());
      assertEquals(123456789, data.getSize());
      assertEquals(987654321, data.getLastModified());
   }   

}
