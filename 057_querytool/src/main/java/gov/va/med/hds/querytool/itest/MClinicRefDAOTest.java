/*
 * Integration test that gets an IClinicRefDAO from the plugin runtime's DAO registry. It checks
 * that get, given a map keyed by clinic numbers with empty values, returns a TreeMap of two
 * entries and leaves the expected names in the caller's own map. setUp attaches TestHandler to
 * this class's logger, so any record logged there fails the test, and tearDown detaches it again.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IClinicRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MClinicRefDAOTest extends TestCase {
  
  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;
  /**
   * Created once per test instance; added in setUp and removed in tearDown so handlers do not pile
   * up on the shared named logger.
   */
  private TestHandler testHandler = new TestHandler();
  private Logger logger;
  private IClinicRefDAO clinicRefDAO;

  /**
   * Constructor for MClinicRefDAOTest.
   * @param arg0
   */
  public MClinicRefDAOTest(String arg0) {
    super(arg0);
  }
  /* (non-Javadoc)
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    logger = Logger.getLogger(MClinicRefDAOTest.class.getName());
    // With parent handlers off, records on this logger go only to testHandler and not also to the
    // root logger's console handler.
    logger.setUseParentHandlers(false);
    logger.addHandler(testHandler);
    runtime = IntegrationTestRuntimeContextHolder.getInstance();
    daoRegistry =
      (IDaoRegistry)runtime.getPluginInstance(
        "gov.va.med.hds.cd.daoregistry");
    // The cast throws ClassCastException in setUp if the registry hands back an object that does
    // not implement IClinicRefDAO.
    clinicRefDAO = (IClinicRefDAO)daoRegistry.getDAO(IClinicRefDAO.class.getName());
  }

  protected void tearDown() throws Exception {
    logger.removeHandler(testHandler);
    super.tearDown();
  }

  /**
   * @throws QueryDataDAOException
   */
  public void testGet() throws QueryDataDAOException {
    Map clinics = new HashMap();
    // Values start empty; the assertions below expect get to replace them with clinic names in
    // this same map, not only in the returned tree.
    clinics.put("5","");
    clinics.put("16","");
    TreeMap tree = clinicRefDAO.get(clinics);

    // The input map must still hold exactly both keys, so get is expected neither to add nor to
    // drop entries from it.
    assertEquals("MClinicRefDAO.get failed:",2,clinics.size());
    assertEquals("MClinicRefDAO.get failed:",2,tree.size());

    String key;
    String value;

    Iterator it = clinics.keySet().iterator();
    key = (String)it.next();
    value = (String)clinics.get(key);
    assertEquals("MClinicRefDAO.get failed:","5",key);
    assertEquals("MClinicRefDAO.get failed:","ONCOLOGY",value);
    key = (String)it.next();
    value = (String)clinics.get(key);
    assertEquals("MClinicRefDAO.get failed:","16",key);
    assertEquals("MClinicRefDAO.get failed:","PULMONARY CLINIC",value);

  }

  /**
    * Runs this test case with the text UI runner.
    * @param args Command line args
    */
  public static void main(String[] args) {
    TestRunner.run(MClinicRefDAOTest.class);
  }

  /**
   * Class is intended to fail any test that causes a logging message on the associated Logger.
   * 
   */
  class TestHandler extends Handler {

    /**
     * Constructor for TestHandler.
     */
    TestHandler() {
      super();
    }
    /* (non-Javadoc)
     * @see java.util.logging.Handler#close()
     */
    public void close() throws SecurityException {
    }
  
    /* (non-Javadoc)
     * @see java.util.logging.Handler#flush()
     */
    public void flush() {
    }

    /* (non-Javadoc)
     * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
     */
    public void publish(LogRecord record) {
      // Assert.fail throws AssertionFailedError; when the logging call happens on the test's
      // thread, that error ends the running test as a failure.
      Assert.fail(record.getMessage());
    }

  }
}
