package gov.va.med.hds.util.test;

import gov.va.med.hds.util.os.OSUtils;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 *	Unit test class for OSUtils.
 */
public class OSUtilsTest extends TestCase {

   private static final int NONE = 0;
   private static final int ICONIFIED = 1;
   private static final int DEICONIFIED = 2;
   private static final int ACTIVATED = 3;
   private static final int DEACTIVATED = 4;

   /**
    *	Test Native methods.
    */
   public void testOSWindowTests() {
      // The catch covers the whole body, so the test passes quietly where the native library
      // cannot be loaded.
      try {
	      JFrame frame = new JFrame("Whatever");
	      // don't leave frame hanging around
	      try {
		      // test getWindowHandle
		      long handle = OSUtils.getWindowHandle(frame);
		      // Before show the frame has no native window, so the handle must be 0; after show it
		      // must be nonzero.
		      assertEquals(0, handle);
		      frame.show();
		      handle = OSUtils.getWindowHandle(frame);
		      assertTrue(handle != 0);
		      // test restoreWindowIfMinimized
		      frame.setExtendedState(JFrame.ICONIFIED);
		      // The ICONIFIED bit is tested alone, because the extended state can combine several
		      // flags.
		      assertTrue((frame.getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED);
		      OSUtils.restoreWindowIfMinimized(handle);
		      assertFalse((frame.getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED);
		      // test setAndRestoreForegroundWindow
		      frame.setExtendedState(JFrame.ICONIFIED);
		      assertTrue((frame.getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED);
		      OSUtils.setAndRestoreForegroundWindow(handle);
		      assertFalse((frame.getExtendedState() & JFrame.ICONIFIED) == JFrame.ICONIFIED);
         } finally {
            // The native window is released even when an assertion fails.
            frame.dispose();
         }
       } catch (UnsatisfiedLinkError ule) {
          // native library not available; skip the test
          return; 
       }  
   }

   /**
	 * Public constructor for test case.
	 * @param name Name of test method.
	 */
	public OSUtilsTest(String name) {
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

   private int lastCode = NONE;
   private WindowEvent lastEvent = null;

   /**
    * Only the most recent code and event are kept; each call overwrites the previous pair.
    */
   public void windowEvent(int code, WindowEvent event) {
      lastEvent = event;
	  lastCode = code;
   }

}
