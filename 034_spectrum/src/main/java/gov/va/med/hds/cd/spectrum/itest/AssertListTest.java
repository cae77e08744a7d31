/*
 * Drives an AssertList inside a real JFrame with simulated keyboard and mouse input. It checks
 * that each gesture raises exactly one assert event of the right kind and leaves one row selected.
 * setUp builds a four-row list with row 0 selected, registers a listener that routes event IDs to
 * the enter and mouse counters, and shows the frame. Each test then finds the list in the frame,
 * sends input through the JFCTestHelper and reads the counters. tearDown disposes the frame.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;

import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.framework.Assert;
import junit.textui.TestRunner;

public class AssertListTest extends JFCTestCase {
  private JFCTestHelper helper = new JFCTestHelper();
  private JFrame f1;
  /**
   * setUp resets both counters to zero and only the listener increments them, so a value of 1
   * means exactly one matching event arrived during the test.
   */
  private int mouseCount;
  private int enterCount;
  private AssertList assertList;

  public AssertListTest(String name) {
    super(name);
  }

  static Class AssertListTestClass;
  static Class AssertListClass;

  public static void main(String[] args) {
    TestRunner.run(AssertListTestClass == null ? (AssertListTestClass = AssertListTest.loadClass("gov.va.med.hds.cd.spectrum.itest.AssertListTest")) : AssertListTestClass);
  }

  public void testEnter() throws Exception {

    // findComponent with index 0 returns the first AssertList inside f1, which is the one setUp
    // added. So list and the assertList field refer to the same component here.
    AssertList list = (AssertList)JFCTestHelper.findComponent(AssertListClass == null ? (AssertListClass = AssertListTest.loadClass("gov.va.med.hds.cd.spectrum.list.AssertList")) : AssertListClass, f1, 0);
    assertNotNull("AssertList <enter> test error: component not found."
                  , list);
    helper.sendKeyAction(new KeyEventData(this, list, KeyEvent.VK_ENTER));
    assertEquals("AssertList <enter> test error:"
                  , 1
                  , enterCount);
    // setUp selected row 0, so this checks that the Enter press leaves a single selected row
    // rather than clearing or widening the selection.
    assertEquals("AssertList <enter> test error:"
                 , 1
                 , assertList.getSelectedIndices().length);
  }

  public void testSingleClick() throws Exception {

    AssertList list = (AssertList)JFCTestHelper.findComponent(AssertListClass == null ? (AssertListClass = AssertListTest.loadClass("gov.va.med.hds.cd.spectrum.list.AssertList")) : AssertListClass, f1, 0);
    assertNotNull("AssertList <enter> test error: component not found."
                  , list);
    helper.enterClickAndLeave(new MouseEventData(this, list, 1));
    assertEquals("AssertList mouse click test error:"
                  , 1
                  , mouseCount);
    assertEquals("AssertList mouse click test error:"
                 , 1
                 , assertList.getSelectedIndices().length);
  }

  public void testDoubleClick() throws Exception {
    AssertList list = (AssertList)JFCTestHelper.findComponent(AssertListClass == null ? (AssertListClass = AssertListTest.loadClass("gov.va.med.hds.cd.spectrum.list.AssertList")) : AssertListClass, f1, 0);
    // With the click count set to 2, the two-click gesture below must produce one mouse event, not
    // one per click. That is why mouseCount is again expected to be exactly 1.
    list.setClickCount(2);
    assertNotNull("AssertList <enter> test error: component not found."
                  , list);
    helper.enterClickAndLeave(new MouseEventData(this, list, 2));
    assertEquals("AssertList mouse click test error:"
                  , 1
                  , mouseCount);
    assertEquals("AssertList mouse click test error:"
                 , 1
                 , assertList.getSelectedIndices().length);
  }

  private void enterPressed() {
    enterCount++;
  }

  private void mouseClick() {
    mouseCount++;
  }

  protected void tearDown() throws Exception {
    JFCTestHelper.cleanUp(this);
    JFCTestHelper.disposeWindow(f1,this);
    super.tearDown();
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    enterCount = 0;
    mouseCount = 0;
    f1 = new JFrame("Enter Test");

    assertList = new AssertList();
    DefaultListModel model = new DefaultListModel<>();
    model.addElement(new String("one"));
    model.addElement(new String("two"));
    model.addElement(new String("three"));
    model.addElement(new String("four"));
    assertList.setModel(model);
    assertList.setSelectedIndex(0);
    // Any event ID other than 1 or 2 fails the test from inside the listener. An unexpected event
    // kind is therefore reported even when the counters look right.
    assertList.addAssertListener(new IAssertListener() {
                                   public void valueChanged(AssertEvent e) {
                                     // event id 2: mouse click, 1: enter key
                                     if (e.getEventID() == 2) {
                                       mouseClick();
                                     } else if (e.getEventID() == 1) {
                                       enterPressed();
                                     } else {
                                       Assert.fail("AssertList event failed: wrong eventID "
                                            + Integer.toString(e.getEventID()));
                                     }
                                   }
                                 });

    f1.getContentPane().add(assertList);
    f1.pack();
    f1.show();
    // Waits for pending AWT events so the frame is on screen before a test searches it for the
    // list.
    flushAWT();
  }

  /**
   * Lets the cached-class expressions call Class.forName inline; a lookup failure surfaces as
   * NoClassDefFoundError.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
