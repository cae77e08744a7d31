/*
 * Exercises a bounded first-in-first-out queue through its IFifo interface. The constructor sets
 * the capacity. Adding past that capacity, or popping when empty, throws FifoException. pop
 * returns items in insertion order whatever their type, and getCount tracks how many are held.
 * Each test builds its own Fifo, so no state carries between tests.
 */
package gov.va.med.hds.util.test;

import gov.va.med.hds.util.collections.Fifo;
import gov.va.med.hds.util.collections.FifoException;
import gov.va.med.hds.util.collections.IFifo;

import junit.framework.TestCase;

/**
 * Test(s) for the Fifo class.
 */
public class FifoTest extends TestCase {

   /**
    * Public constructor for test case.
    * @param name Name of test method.
    */
   public FifoTest(String name) {
      super(name);
   }

   /**
    * Sets up the fixture.
    * This method is called before a test is executed.
    * @see junit.framework.TestCase#setUp()
    */
   protected void setUp() throws Exception {
      super.setUp();
   }

   /**
    * Tear down the fixture.
    * This method is called after a test is executed.
    * @see junit.framework.TestCase#tearDown()
    */
   protected void tearDown() throws Exception {
      super.tearDown();
   }
   
	public void testSingleAdd() throws FifoException {
		IFifo fifo = new Fifo(5);
		fifo.add("Some string");
		assertEquals(1, fifo.getCount());
		assertEquals("Some string", (String)fifo.pop());
		assertEquals(0, fifo.getCount());
	}
	
	/**
	 * Mixed element types show that the queue holds plain objects and keeps their order; each pop
	 * is cast back to the type that was added.
	 */
	public void testMultipleTypeAdds() throws FifoException {
		IFifo fifo = new Fifo(5);
		fifo.add(new Integer(1));
		fifo.add("two");
		fifo.add(new Long(3));
		fifo.add(new Float(4));
		fifo.add("five");
		assertEquals(new Integer(1), (Integer) fifo.pop());
		assertEquals("two", (Object) fifo.pop());
		assertEquals(new Long(3), (Long) fifo.pop());
		assertEquals(new Float(4), (Float) fifo.pop());
		assertEquals("five", (Object) fifo.pop());		
	}
	
	public void testAddException() throws FifoException {
		// With capacity 1, the second add must throw; reaching fail means the bound was not
		// enforced.
		IFifo fifo = new Fifo(1);
		fifo.add("first");
		try {
			fifo.add("second");
			fail("second add should have failed");
		} catch (FifoException e) {
		}
	}
	
	/**
	 * A pop must fail both on a new queue and after three adds are matched by three pops.
	 */
	public void testPopException() throws FifoException {
		IFifo fifo = new Fifo(3);
		try {
			fifo.pop();
			fail("pop on empty Fifo should have failed");
		} catch (FifoException e) {
		}

		fifo.add("first");
		fifo.add("second");
		fifo.add("third");
		fifo.pop();
		fifo.pop();
		fifo.pop();
		try {
			fifo.pop();
			fail("fourth pop should have failed");
		} catch (FifoException e) {
		}
	}
	
	/**
	 * Interleaved pops and adds at capacity 3 check that a freed slot is reused while order is
	 * kept. After "first" is popped, "fourth" fits and comes out after "second" and "third".
	 */
	public void testFifoScroll() throws FifoException {
		IFifo fifo = new Fifo(3);
		fifo.add("first");
		fifo.add("second");
		fifo.add("third");
		assertEquals("first", (Object) fifo.pop());
		fifo.add("fourth");
		assertEquals("second", (Object) fifo.pop());
		fifo.add("fifth");
		assertEquals("third", (Object) fifo.pop());
		fifo.add("sixth");
		assertEquals("fourth", (Object) fifo.pop());
		assertEquals("fifth", (Object) fifo.pop());
		assertEquals("sixth", (Object) fifo.pop());
		try {
			fifo.pop();
			fail("last pop should have failed");
		} catch (FifoException e) { }
	}
}
