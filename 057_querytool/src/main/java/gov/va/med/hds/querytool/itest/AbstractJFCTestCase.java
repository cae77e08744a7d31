/*
 * Base class for jfcUnit Swing tests that holds a helper and a frame for subclasses and closes
 * them after each test.
 */
package gov.va.med.hds.querytool.itest;

import javax.swing.JFrame;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;

public class AbstractJFCTestCase extends JFCTestCase
{
  JFCTestHelper helper = new JFCTestHelper();
  JFrame        frame;
  
  public AbstractJFCTestCase()
  {
    
  }
  /**
   * 
   * @param arg0
   */
  public AbstractJFCTestCase(String arg0)
  {
    super(arg0);
  }
  
  /**
   * Helper cleanup and disposal of frame both run before the JUnit teardown.
   */
  protected void tearDown() throws Exception
  {
    JFCTestHelper.cleanUp(this);
    JFCTestHelper.disposeWindow(frame, this);
    super.tearDown();
  }
  
}
