/*
 * Builds one JUnit suite from four test classes in this package. Each class is loaded by name on
 * first use and cached in its static field, so later calls to suite reuse the same Class object.
 */
package gov.va.med.hds.cd.workspace.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
  static Class multicasterTestClass;
  static Class modelRegistryTestClass;
  static Class modelRegistryReaderTestClass;
  static Class workspaceTestClass;

  public static Test suite() {
    TestSuite suite= new TestSuite("Test for default package");//$JUnit-BEGIN$
    // The conditional assignment loads a class only while its cache field is still null.
    suite.addTestSuite(multicasterTestClass != null ? multicasterTestClass : (multicasterTestClass = loadClass("gov.va.med.hds.cd.workspace.test.MulticasterTest")));
    suite.addTestSuite(modelRegistryTestClass != null ? modelRegistryTestClass : (modelRegistryTestClass = loadClass("gov.va.med.hds.cd.workspace.test.ModelRegistryTest")));
    suite.addTestSuite(modelRegistryReaderTestClass != null ? modelRegistryReaderTestClass : (modelRegistryReaderTestClass = loadClass("gov.va.med.hds.cd.workspace.test.ModelRegistryReaderTest")));
    suite.addTestSuite(workspaceTestClass != null ? workspaceTestClass : (workspaceTestClass = loadClass("gov.va.med.hds.cd.workspace.test.WorkspaceTest")));
    //$JUnit-END$
    return suite;
  }

  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so suite
   * needs no throws clause; the message is kept but the original exception is not attached as a
   * cause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
