/*
 * Tests that the clinician list DAO factory held by the DAO registry can produce a buffer model
 * listener.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

import junit.textui.TestRunner;

public class MockMClinicianListDAOFactoryTest extends RuntimeTestCase {
  private IClinicianListDAOFactory clinicianListDAOFactory;

  /**
   * Constructor for MockMClinicianListDAOFactoryTest.
   * @param name
   */
  public MockMClinicianListDAOFactoryTest(String name) {
    super(name);
  }

  /**
   * Test main.
   * @param args String array supplied.
   */
  public static void main(String[] args) {
    TestRunner.run(MockMClinicianListDAOFactoryTest.class);
  }

  /* (non-Javadoc)
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception {
    // The runtime must be set up before the registry resource is parsed, and parsing must finish
    // before the registry plugin is asked for the factory.
    super.setUp();

    parseRegistryResource("QueryToolTest.xml");
    IDaoRegistry daoRegistry = (IDaoRegistry) getRuntime().getPluginInstance(
        "gov.va.med.hds.cd.daoregistry");

    // Looked up by the interface's fully qualified name; the cast throws ClassCastException if the
    // registry maps that name to an object that is not a factory.
    clinicianListDAOFactory = (IClinicianListDAOFactory) daoRegistry.getDAO(
        IClinicianListDAOFactory.class.getName());
  }

  /**
   * Test GetBufferModelDAO.
   * @throws BufferModelException
   */
  public void testGetBufferModelDAO() throws BufferModelException {
    // Only non-null is asserted; the listener's concrete type and behavior are not checked.
    IDataNeededListener bmdp =
      clinicianListDAOFactory.getBufferModelDAO();

    // check if a valid BufferModelDAO was returned
    assertNotNull("MockMClinicianListDAOFactory.getBufferModelDAO failed: "
        + "null item returned.", bmdp);
  }
}
