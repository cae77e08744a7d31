/*
 * Base JFCUnit test case that holds a shared JFCTestHelper and a frame field. Subclasses assign
 * frame in setUp so that tearDown here can clean up the helper state and dispose that window.
 */
package gov.va.med.hds.cd.spectrum.itest;

import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

public class AbstractJFCTestCase extends JFCTestCase {
  protected JFCTestHelper helper = new JFCTestHelper();
  protected JFrame frame;

  public AbstractJFCTestCase(String name) {
    super(name);
  }

  protected void tearDown() throws Exception {
    JFCTestHelper.cleanUp(this);
    JFCTestHelper.disposeWindow(frame,this);
    super.tearDown();
  }

}
