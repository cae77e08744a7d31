/*
 * Checks how NameValuePair splits a string at '=' into a left and a right part. Text with no '='
 * becomes the whole left part with an empty right part. A string that starts with '=' is rejected
 * with IllegalArgumentException, and null is rejected with NullPointerException. Spaces around '='
 * are kept on both sides. The fields hold the sample inputs and a counter that is reset before
 * each expected exception.
 */
package gov.va.med.hds.util.test;

import gov.va.med.hds.util.mumps.NameValuePair;

import junit.framework.TestCase;

/**
 *	Test(s) for the <code>NameValuePair</code> class.
 */
public class NameValuePairTest extends TestCase {

   public NameValuePairTest (String name) {
      super (name);
   }

	/**
	 *	Runs the test methods for this class.
	 *  @param args Not used.
	 */
	public static void main(String[] args) {
		junit.textui.TestRunner.run (NameValuePairTest.class);
	}

   /**
    * inv1 has no '=', while inv2 and inv3 have an empty left side.
    */
   private String inv1 = "This is a string without a left or right part";
   private String inv2 = "= that";
   private String inv3 = "=that";
   private String valid1 = "this=that";
   private String valid2 = "this = that";
   /**
    * valid3 has an empty right side but is still accepted.
    */
   private String valid3 = "thisone=";
   private String valid4 = "a=b";
   /**
    * Incremented in each expected catch block, so asserting it equals 1 confirms the exception was
    * thrown exactly once.
    */
   private int count = 0;
  
   public void testGetNameValuePairInvalid() {
      NameValuePair pair = new NameValuePair(inv1);
      assertNotNull("NameValuePair constructor failed.",pair);
      assertNotNull("StringUtil.getRight failed: should return a non-null value.",pair.getRight());      
      assertNotNull("StringUtil.getLeft failed: should return a non-null name.",pair.getLeft());
      count = 0;
      try {
         // Null input must throw NullPointerException; any other exception fails the test.
         pair = new NameValuePair(null);  
      } catch (NullPointerException npe) {
         count++;
      } catch (Exception e) {
         fail("StringUtil: Unexpected exception thrown:"+e.getMessage());
      } 
      assertEquals ("StringUtil: NullPointerException not thrown:",1,count);
   }
   
   public void testGetLeft() {
      NameValuePair pair = new NameValuePair(inv1);
      assertEquals ("StringUtil.getLeft failed:",inv1,pair.getLeft());
      pair = null;
      count = 0;
      try {
         pair = new NameValuePair(inv2);
      } catch (IllegalArgumentException iae) {
         count++;      
      } catch (Exception e) {
         fail("StringUtil.getLeft: Unexpected exception thrown:"+e.getMessage());
      } finally {
         // pair was set to null before the try, so staying null shows the rejected constructor
         // produced no object.
         assertNull ("StringUtil should by null.",pair);
      }
      assertEquals ("StringUtil: IllegalArgumentException not thrown:",1,count);
      count = 0;
      try {
         pair = new NameValuePair(inv3);
      } catch (IllegalArgumentException iae) {
         count++;      
      } catch (Exception e) {
         fail("StringUtil.getLeft: Unexpected exception thrown:"+e.getMessage());
      } finally {
         assertNull ("StringUtil should by null.",pair);
      }
      assertEquals ("StringUtil: IllegalArgumentException not thrown:",1,count);      
      // valid pairs
      pair = new NameValuePair(valid1);
      assertEquals ("StringUtil.getLeft failed:","this",pair.getLeft());      
      pair = new NameValuePair(valid2);      
      // Spaces are not trimmed: "this = that" splits into "this " and " that".
      assertEquals ("StringUtil.getLeft failed:","this ",pair.getLeft());
      pair = new NameValuePair(valid3);      
      assertEquals ("StringUtil.getLeft failed:","thisone",pair.getLeft());      
      pair = new NameValuePair(valid4);      
      assertEquals ("StringUtil.getLeft failed:","a",pair.getLeft());
   }

   public void testGetRight() {
      NameValuePair pair = new NameValuePair(inv1);
      // Without '=', the right part is an empty string rather than null, which matches the
      // non-null check in the invalid-input test.
      assertEquals ("StringUtil.getRight failed:","",pair.getRight());
      pair = null;
      // valid pairs
      pair = new NameValuePair(valid1);
      assertEquals ("StringUtil.getRight failed:","that",pair.getRight());      
      pair = new NameValuePair(valid2);      
      assertEquals ("StringUtil.getRight failed:"," that",pair.getRight());
      pair = new NameValuePair(valid3);      
      // valid3 ends in '=', so its right part is the empty string.
      assertEquals ("StringUtil.getRight failed:","",pair.getRight());      
      pair = new NameValuePair(valid4);      
      assertEquals ("StringUtil.getRight failed:","b",pair.getRight());                
   }
}
