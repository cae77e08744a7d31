/*
 * Exercises CheckList selection and checking through simulated mouse clicks and key presses on a
 * shown 200 by 200 list of seven ListItem rows. setUp fills a DefaultListModel, installs it, shows
 * the frame and records the test thread. Each test sends input and pauses by waiting up to 100 ms
 * on that thread's monitor so the events can be handled. It then compares the list's selected
 * indices with the checked flags stored in the model items. The tests expect Ctrl and Shift clicks
 * only to change selection, while the plain click in testMouseClick and the Space key also check
 * items.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.checklist.CheckList;
import gov.va.med.hds.cd.spectrum.checklist.ICheckEvent;
import gov.va.med.hds.cd.spectrum.checklist.ICheckable;
import gov.va.med.hds.cd.spectrum.checklist.ICheckableListener;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;

import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.textui.TestRunner;

public class CheckListTest extends AbstractJFCTestCase {
  private CheckList checkList;
  /**
   * The model is kept so the tests can read each ListItem's checked flag directly instead of going
   * through the CheckList.
   */
  private DefaultListModel listModel;
  private Thread testThread;
  private final static int NO_MODIFIER = 0;
  private ICheckable[] items;

  public CheckListTest(String name) {
    super(name);
  }

  static Class CheckListTestClass;

  public static void main(String[] args) {
    TestRunner.run(CheckListTestClass == null ? (CheckListTestClass = CheckListTest.loadClass("gov.va.med.hds.cd.spectrum.itest.CheckListTest")) : CheckListTestClass);
  }

  protected void setUp() throws Exception {
    super.setUp();
    listModel = new DefaultListModel<>();
    listModel.addElement(new ListItem("Line 1"));
    listModel.addElement(new ListItem("Entry 2"));
    listModel.addElement(new ListItem("String 3"));
    listModel.addElement(new ListItem("Item 4"));
    listModel.addElement(new ListItem("Thing 5"));
    listModel.addElement(new ListItem("Object 6"));
    listModel.addElement(new ListItem("Entity 7"));
    checkList = new CheckList();
    checkList.setModel(listModel);
    frame = new JFrame("CheckListTest");
    frame.getContentPane().add(checkList);
    ((JComponent)checkList).setPreferredSize(new Dimension(200,200));
    frame.pack();
    frame.show();
    flushAWT();
    testThread = Thread.currentThread();
  }

  public void testMouseClick() throws Exception {
    MouseEventData data = new MouseEventData(this, checkList, 1);
    data.setPosition(8);
    helper.enterClickAndLeave(data);
    Thread.yield();
    // Waiting on the thread's own monitor with a timeout works as a pause of up to 100 ms. The
    // lock must be held because Object.wait requires it.
    synchronized (testThread) {
      testThread.wait(100);
    }
    // The single click is expected both to select row 0 alone and to set that item's checked flag.
    assertEquals("CheckList mouse click failed.", 1,
                 checkList.getSelectedIndices().length);
    assertEquals("CheckList mouse click failed.", 0,
                 checkList.getSelectedIndices()[0]);
    assertTrue("CheckList mouse click failed.",
               ((ICheckable)listModel.getElementAt(0)).isChecked());
  }

  /**
   * Down selects row 0, then two Shift+Down presses extend the selection to rows 0 to 2. That
   * gives three selected indices with nothing checked yet. Space must then check exactly those
   * three rows and leave rows 3 to 6 unchecked.
   */
  public void testMultipleSelectCheck() throws Exception {
    KeyEventData data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN,
                                         NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    synchronized (testThread) {
      testThread.wait(100);
    }
    data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN,
                            InputEvent.SHIFT_DOWN_MASK, 0);
    helper.sendKeyAction(data);
    synchronized (testThread) {
      testThread.wait(100);
    }
    helper.sendKeyAction(data);
    synchronized (testThread) {
      testThread.wait(100);
    }
    assertEquals("CheckList multiple select failed:", 3,
                 checkList.getSelectedIndices().length);
    for (int i = 0; i < listModel.getSize(); i++) {
      assertFalse("CheckList multiple select failed: checked should be FALSE.",
                  ((ICheckable)listModel.getElementAt(i)).isChecked());
    }
    data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE,
                            NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    synchronized (testThread) {
      testThread.wait(100);
    }
    assertEquals("CheckList multiple select failed:", 3,
                 checkList.getSelectedIndices().length);
    for (int i = 0; i < 3; i++) {
      assertTrue("CheckList multiple select failed: checked should be TRUE.",
                 ((ICheckable)listModel.getElementAt(i)).isChecked());
    }
    for (int i = 3; i < listModel.getSize(); i++) {
      assertFalse("CheckList multiple select failed: checked should be FALSE.",
                  ((ICheckable)listModel.getElementAt(i)).isChecked());
    }
  }

  public void testCheckedEvent() throws Exception {
    // Each event overwrites items, so only the last checkChanged call survives, and the asserts
    // below describe the most recent change.
    checkList.getCheckableModel().addCheckableListener(new ICheckableListener() {
      public void checkChanged(ICheckEvent event) {
        items = event.getChangedItems();
      }
    });
    KeyEventData data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN,
                                         NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN,
                            InputEvent.SHIFT_DOWN_MASK, 0);
    helper.sendKeyAction(data);
    helper.sendKeyAction(data);
    data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE,
                            NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    synchronized (testThread) {
      testThread.wait(100);
    }
    // After Down, Shift+Down twice and Space, the latest change is expected to list rows 0 to 2 in
    // model order.
    assertEquals("CheckList event failed:", 3, items.length);
    assertEquals("CheckList event failed:", "Line 1", items[0].toString());
    assertEquals("CheckList event failed:", "Entry 2", items[1].toString());
    assertEquals("CheckList event failed:", "String 3", items[2].toString());
    helper.sendKeyAction(data);
    data = new KeyEventData(this, checkList, KeyEvent.VK_UP,
                            NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    helper.sendKeyAction(data);
    data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE,
                            NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    data = new KeyEventData(this, checkList, KeyEvent.VK_DOWN,
                            InputEvent.SHIFT_DOWN_MASK, 0);
    helper.sendKeyAction(data);
    helper.sendKeyAction(data);
    data = new KeyEventData(this, checkList, KeyEvent.VK_SPACE,
                            NO_MODIFIER, 0);
    helper.sendKeyAction(data);
    synchronized (testThread) {
      testThread.wait(100);
    }
    assertEquals("CheckList event failed:", 1, items.length);
    assertEquals("CheckList event failed:", "Line 1", items[0].toString());
  }

  public void testCtrlSelect() throws Exception {
    // A plain click at y 100, then a Ctrl click at y 5, must leave two rows selected. The loop
    // requires every item, including the plain-clicked row, to stay unchecked.
    MouseEventData data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK, false, 10, 12, new Point(25, 100));
    helper.enterClickAndLeave(data);
    data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, false, 10, 12, new Point(25, 5));
    helper.enterClickAndLeave(data);
    Thread.yield();
    synchronized (testThread) {
      testThread.wait(100);
    }
    assertEquals("CheckList mouse click failed.", 2, checkList.getSelectedIndices().length);
    for (int i = 0; i < checkList.getModel().getSize(); i++) {
      assertFalse("CheckList mouse CTRL clicks failed: element is checked.",  ((ICheckable)checkList.getModel().getElementAt(i)).isChecked());
    }
  }

  public void testShiftSelect() throws Exception {
    // The same two clicks with Shift instead of Ctrl must select the whole range between the two
    // rows. Five selected indices means the y 100 click lands four rows below the y 5 click.
    MouseEventData data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK, false, 10, 12, new Point(25, 100));
    helper.enterClickAndLeave(data);
    data = new MouseEventData(this, checkList, 1, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK, false, 10, 12, new Point(25, 5));
    helper.enterClickAndLeave(data);
    Thread.yield();
    synchronized (testThread) {
      testThread.wait(100);
    }
    assertEquals("CheckList mouse click failed.", 5, checkList.getSelectedIndices().length);
    for (int i = 0; i < checkList.getModel().getSize(); i++) {
      assertFalse("CheckList mouse SHIFT clicks failed: element is checked.",  ((ICheckable)checkList.getModel().getElementAt(i)).isChecked());
    }
  }

  /**
   * Minimal ICheckable for the model: checked starts false and text defaults to the empty string.
   * toString returns the text, so the event asserts can compare items by label.
   */
  private class ListItem implements ICheckable {
    boolean checked;
    String text = "";

    public ListItem() {
    }

    public ListItem(String text) {
      this.text = text;
    }

    public boolean isChecked() {
      return checked;
    }

    public void setChecked(boolean checked) {
      this.checked = checked;
    }

    public String toString() {
      return text;
    }
  }

  /**
   * Same lookup helper as the other test classes: a missing class surfaces as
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
