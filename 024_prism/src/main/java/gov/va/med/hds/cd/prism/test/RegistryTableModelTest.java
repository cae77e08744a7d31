/*
 * Checks that RegistryTableModel presents the plugin registry inherited from PluginRegistryTest as
 * a table. There is one row per plugin and four columns: name, version, provider and id. The
 * expected values assume that registry holds three plugins, with Prism in row 0 and Runtime in row
 * 1.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.internal.RegistryTableModel;
import gov.va.med.hds.cd.runtime.IRuntimeConstants;
import gov.va.med.hds.cd.runtime.test.PluginRegistryTest;

import javax.swing.table.TableModel;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test case for <code>gov.va.med.hds.cd.prism.action.internal.RegistryTableModel</code>.
 *
 */
public class RegistryTableModelTest extends PluginRegistryTest {

  /**
   * The suite lists only testTableModel, so running it this way leaves out the tests inherited
   * from PluginRegistryTest.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite("Test for RegistryTableModel");
    suite.addTest(new RegistryTableModelTest("testTableModel"));
    return suite;
  }

  public RegistryTableModelTest(String name) {
    super(name);
  }

  public void testTableModel() {
    TableModel model = new RegistryTableModel(registry);
    assertEquals(3, model.getRowCount());
    assertEquals(4, model.getColumnCount());
    assertEquals("Plug-in Name", model.getColumnName(0));
    assertEquals("Version", model.getColumnName(1));
    assertEquals("Provider", model.getColumnName(2));
    assertEquals("Plug-in Id", model.getColumnName(3));
    assertEquals("Prism", model.getValueAt(0, 0));
    assertEquals("0.1.0", model.getValueAt(0, 1));
    assertEquals("Runtime", model.getValueAt(1, 0));
    // The Runtime row's version cell must be the string form of IRuntimeConstants.VERSION rather
    // than a fixed literal.
    assertEquals(IRuntimeConstants.VERSION.toString(), model.getValueAt(1, 1));
    assertEquals("CPRS ReEngineering".toString(), model.getValueAt(1, 2));
    assertEquals("gov.va.med.hds.cd.runtime".toString(), model.getValueAt(1, 3));
  }
}
