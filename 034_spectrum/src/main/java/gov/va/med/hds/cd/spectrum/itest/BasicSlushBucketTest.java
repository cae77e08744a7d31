/*
 * Clicks each of a BasicSlushBucket's four buttons in a shown frame. It checks that every click
 * fires an ActionEvent carrying the ID expected for that button. setUp places the bucket in the
 * inherited frame and stores the last ActionEvent in a field. testFireAction finds the bucket,
 * then reuses one ButtonFinder, renaming it before each doTest call, which looks the button up by
 * accessible name and clicks it. The inherited tearDown disposes the frame.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.ISlushBucket;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.extensions.jfcunit.finder.Finder;
import junit.textui.TestRunner;

public class BasicSlushBucketTest extends AbstractJFCTestCase {
  private ISlushBucket bucket;
  private Thread testThread;
  private ActionEvent event;
  private final static int ONE_CLICK = 1;
  private JButton button;

  public BasicSlushBucketTest(String name) {
    super(name);
  }

  static Class BasicSlushBucketTestClass;
  static Class BasicSlushBucketClass;

  public static void main(String[] args) {
    TestRunner.run(BasicSlushBucketTestClass == null ? (BasicSlushBucketTestClass = BasicSlushBucketTest.loadClass("gov.va.med.hds.cd.spectrum.itest.BasicSlushBucketTest")) : BasicSlushBucketTestClass);
  }


  public void testFireAction() throws Exception {

    ButtonFinder finder = new ButtonFinder(this);
    BasicSlushBucket b = (BasicSlushBucket)JFCTestHelper.findComponent(BasicSlushBucketClass == null ? (BasicSlushBucketClass = BasicSlushBucketTest.loadClass("gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket")) : BasicSlushBucketClass, frame, 0);
    assertNotNull("BasicSlushBucket test error: component not found."
                  , b);
    // expected action event ids: 1 select, 2 select all, 3 remove, 4 remove all
    finder.setName("Select");
    doTest(finder,b, 1);
    finder.setName("Select all");
    doTest(finder,b, 2);
    finder.setName("Remove");
    doTest(finder,b, 3);
    finder.setName("Remove all");
    doTest(finder,b, 4);
  }

  /**
   * Clears event before clicking so an event left over from the previous button cannot pass the
   * null check. After the click, event holds the last ActionEvent the bucket fired, and its ID
   * must equal eventID.
   */
  private void doTest(ButtonFinder finder, BasicSlushBucket p, int eventID) throws Exception {
    button = (JButton)JFCTestHelper.findComponent(finder, p, 0);
    assertNotNull("BasicSlushBucket mouse click test error: button not found:" + finder.getName(), button);
    event = null;
    helper.enterClickAndLeave(new MouseEventData(this, button, ONE_CLICK));
    assertNotNull("BasicSlushBucket mouse click test error: event null on button " + finder.getName(),event);
    assertEquals("BasicSlushBucket mouse click test error: wrong event returned on button " + finder.getName() + ":"
                  , eventID
                  , event.getID());
  }

  protected void setUp() throws Exception
  {
    testThread = Thread.currentThread();
    super.setUp();
    bucket = new BasicSlushBucket();
    frame = new JFrame("BasicSlushBucket Test");
    // The cast is needed because bucket is typed as the ISlushBucket interface, while the content
    // pane takes components. Assigning the inherited frame field lets AbstractJFCTestCase.tearDown
    // dispose this window.
    frame.getContentPane().add((JComponent)bucket);
    bucket.addActionListener(new ActionListener() {
                               public void actionPerformed(ActionEvent e) {
                                 event = e;
                               }
                             });
    frame.pack();
    frame.show();
    flushAWT();
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Matches a component only when it is a JButton whose accessible name equals the current name
   * exactly, case included. findComponent with index 0 then returns the first such button inside
   * the bucket.
   */
  private static class ButtonFinder extends Finder {
    private String name;
    private final BasicSlushBucketTest testCase;

    private ButtonFinder(BasicSlushBucketTest testCase) {
      this.testCase = testCase;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public boolean testComponent(Component comp) {
      if (comp instanceof JButton && comp.getAccessibleContext().getAccessibleName().equals(name))
        return true;
      else
        return false;
    }
  }
}
