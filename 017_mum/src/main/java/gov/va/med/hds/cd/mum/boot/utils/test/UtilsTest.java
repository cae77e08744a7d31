/*
 * JUnit 3 tests that pin down the static command-line helpers in Utils. They cover finding a
 * tagged argument by index, reading the text after a tag, and building new arrays with one
 * argument removed or inserted. Each test passes small literal arrays or lists to Utils and
 * compares the results against expected indexes, values or comma-separated arrays. The private
 * helpers at the end query two Utils methods per case, so the index lookup and the presence or
 * value query must agree. No state is shared between test methods.
 */
package gov.va.med.hds.cd.mum.boot.utils.test;

import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class UtilsTest extends TestCase 
{

   
   
   public void testHasArgument()
   {
      String args[] = { "-test1", "-TesT2", "-TEST3", "test4" };
      assertArgument(args, "-test1", 0);
      // Tag matching ignores case both ways: "-test2" finds "-TesT2" at index 1, and "-TEST1"
      // finds "-test1" at 0.
      assertArgument(args, "-test2", 1);
      assertArgument(args, "-TEST1", 0);
      assertArgument(args, "-test3", 2);
      assertArgument(args, "-test5", -1);
      // A null tag is expected to find index 3, the only entry here without a leading dash; the
      // second array expects -1 because every entry starts with a dash.
      assertArgument(args, null, 3);
      assertArgument(args, "test4", 3);
      
      args = new String[] { "-test1", "-TEST3" };
      assertArgument(args, null, -1);
      assertArgument(args, "test4", -1);
      assertArgument(args, "-test2", -1);
      assertArgument(args, "-TEST1", 0);
      assertArgument(args, "-TEST3", 1);
      assertArgument(args, "-test3", 1);
      
      // A null argument array counts as having no arguments and gives -1 rather than an exception.
      assertArgument(null, "-test1", -1);
   }
   
   public void testArgumentValues()
   {
      String args[] = { "-test1=ONE", "-test2=tWo", "-test3=three", "four" };
      assertArgumentValue(args, "-test1=", "ONE", 0);
      // The tag matches regardless of case, but the returned value keeps its own case, as "tWo"
      // shows.
      assertArgumentValue(args, "-TEST1=", "ONE", 0);
      assertArgumentValue(args, "-TEST7=", null, -1);
      assertArgumentValue(args, "-TEST2=", "tWo", 1);
      assertArgumentValue(args, "-TEST3=", "three", 2);
      // With a null tag, the untagged entry "four" is returned whole as the value.
      assertArgumentValue(args, null, "four", 3);
      
      assertArgumentValue(null, "-test1", null, -1);
      assertArgumentValue(null, null, null, -1);
      
      args = new String[] { "-test5=five" };
      assertArgumentValue(args, "-TeSt5=", "five", 0);
      // With no entry lacking a dash, a null tag finds nothing and the value is null.
      assertArgumentValue(args, null, null, -1);      
   }
   
   public void testExtractArgument()
   {
      String args[] = "1,2,3,4,5".split(",");
      // extractArguemnt returns a new, shorter array and must leave args intact, since the later
      // calls on args still see all five elements.
      String result[] = Utils.extractArguemnt(args, 0);
      assertArrayEquals("2,3,4,5", result);
      // Index 1 of "2,3,4,5" is "3", so removing it gives "2,4,5".
      result = Utils.extractArguemnt(result, 1);
      assertArrayEquals("2,4,5", result);

      result = Utils.extractArguemnt(args, 4);
      assertArrayEquals("1,2,3,4", result);
      result = Utils.extractArguemnt(args, 3);
      assertArrayEquals("1,2,3,5", result);
      
      
      try
      {
         // Valid indexes run from 0 to length-1, so both -1 and 5 (the length) must throw
         // ArrayIndexOutOfBoundsException.
         result = Utils.extractArguemnt(args, -1);
         fail("Should have thrown ArrayIndexOutOfBoundsException");
      }
      catch ( ArrayIndexOutOfBoundsException ouch )
      {
         // expected this exception
      }
      
      try
      {
         result = Utils.extractArguemnt(args, 5);
         fail("Should have thrown ArrayIndexOutOfBoundsException");
      }
      catch ( ArrayIndexOutOfBoundsException ouch )
      {
         // expected this exception
      }
   }
   
   public void testInsertArgument()
   {
      String args[] = "1,2,3,4".split(",");
      String result[] = Utils.insertArgument(args, "x", 0);
      assertArrayEquals("x,1,2,3,4", result);

      result = Utils.insertArgument(args, "x", 1);
      assertArrayEquals("1,x,2,3,4", result);

      result = Utils.insertArgument(args, "x", 2);
      assertArrayEquals("1,2,x,3,4", result);

      // Insert positions run from 0 to length inclusive, so index 4 on a four-element array
      // appends "x" at the end.
      result = Utils.insertArgument(args, "x", 4);
      assertArrayEquals("1,2,3,4,x", result);

      result = Utils.insertArgument(new String[0], "x", 0);
      assertArrayEquals("x", result);
      
      // A null array is handled like an empty one and gives the one-element array "x"; the cast
      // selects the String[] overload rather than the List one.
      result = Utils.insertArgument((String[])null, "x", 0);
      assertArrayEquals("x", result);
      
      try
      {
         // Positions outside 0..length, here -1 and 5, must throw ArrayIndexOutOfBoundsException.
         result = Utils.insertArgument(args, "x", -1);
         fail("Should have thrown ArrayIndexOutOfBoundsException");
      }
      catch ( ArrayIndexOutOfBoundsException ouch )
      {
         // expected this exception
      }
      
      try
      {
         result = Utils.insertArgument(args, "x", 5);
         fail("Should have thrown ArrayIndexOutOfBoundsException");
      }
      catch ( ArrayIndexOutOfBoundsException ouch )
      {
         // expected this exception
      }
   }
   
   public void testInsertArgumentFromList()
   {
      List args = new ArrayList();
      
      args.add("1");
      args.add("2");
      args.add("3");
      args.add("4");
      
      // The same four-element list is reused for every call, so each expected result also proves
      // that the List overload leaves the list unchanged.
      String result[] = Utils.insertArgument(args, "x", 0);
      assertArrayEquals("x,1,2,3,4", result);

      result = Utils.insertArgument(args, "x", 1);
      assertArrayEquals("1,x,2,3,4", result);

      result = Utils.insertArgument(args, "x", 2);
      assertArrayEquals("1,2,x,3,4", result);

      result = Utils.insertArgument(args, "x", 4);
      assertArrayEquals("1,2,3,4,x", result);

      // These two calls go to the String[] overload and repeat the empty and null array cases.
      result = Utils.insertArgument(new String[0], "x", 0);
      assertArrayEquals("x", result);
      
      result = Utils.insertArgument((String[])null, "x", 0);
      assertArrayEquals("x", result);
      
      try
      {
         // The List form only needs to throw IndexOutOfBoundsException, the parent type of
         // ArrayIndexOutOfBoundsException, so either exception passes.
         result = Utils.insertArgument(args, "x", -1);
         fail("Should have thrown IndexOutOfBoundsException");
      }
      catch ( IndexOutOfBoundsException ouch )
      {
         // expected this exception
      }
      
      try
      {
         result = Utils.insertArgument(args, "x", 5);
         fail("Should have thrown IndexOutOfBoundsException");
      }
      catch ( IndexOutOfBoundsException ouch )
      {
         // expected this exception
      }
   }
   
   public void testGetArguementValue()
   {
      assertEquals("testing", Utils.getArgumentValue("-ug=testing", "-ug="));
      assertEquals("hello", Utils.getArgumentValue("-smile=hello", "-smile="));
      // A null prefix returns the argument unchanged.
      assertEquals("smile", Utils.getArgumentValue("smile", null));
   }
   
   ///////////////////////////////////////////
   //      helper methods
   ///////////////////////////////////////////
   
   public UtilsTest(String name)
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
    * Checks getArgumentIndex against idx, and requires hasArgument to be false exactly when idx is
    * negative.
    */
   private void assertArgument(String args[], String tag, int idx)
   {
      assertEquals(idx, Utils.getArgumentIndex(args, tag));
      if ( idx < 0 )
         assertFalse(Utils.hasArgument(args, tag));
      else
         assertTrue(Utils.hasArgument(args, tag));
      
   }
   
   /**
    * Checks the index, then expects getArgument to give null for a negative idx and the expected
    * value otherwise.
    */
   private void assertArgumentValue(String args[], String tag, String value, int idx)
   {
      assertEquals(idx,  Utils.getArgumentIndex(args, tag));
      if ( idx < 0 )
         assertNull(Utils.getArgument(args, tag));
      else
         assertEquals(value,  Utils.getArgument(args, tag));
   }
   
   /**
    * Splits the comma-separated expectation and compares lengths first, so the element loop never
    * reads past the end of result.
    */
   private void assertArrayEquals(String string, String[] result)
   {
      String test[] = string.split(",");
      assertEquals(test.length, result.length);
      
      for ( int i = 0; i < test.length; i++ )
         assertEquals(test[i], result[i]);
   }

}
