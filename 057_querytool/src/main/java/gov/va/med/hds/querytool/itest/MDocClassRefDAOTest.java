/*
 * Runs an integration test of the document-class reference DAO against a live runtime. setUp gets
 * the shared integration runtime, looks up the DAO registry plugin from it by id and asks the
 * registry for the DAO by interface class name. testGet then fills an empty map and checks its
 * size and its alphabetically first and last values. A log handler on this class's logger is added
 * in setUp and removed in tearDown, so any record logged there during a test fails it.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.IDocClassRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * Integration tests for the M implementation of the IDocClassRefDAO interface.
 */
public class MDocClassRefDAOTest extends TestCase {
  /**
   * Constructor for MDocClassRefDAOTest.
   * @param arg0 the test name
   */
  public MDocClassRefDAOTest(String arg0) {
    super(arg0);
  }

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MDocClassRefDAOTest.class);
  }

	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
  private TestHandler testHandler = new TestHandler();
	private IDocClassRefDAO docClassRefDAO;
	
  protected void setUp() throws Exception {
  	super.setUp();

    // Install a log handler so any log message fails the test.
    Logger.getLogger(MDocClassRefDAOTest.class.getName()).setUseParentHandlers(false);
    Logger.getLogger(MDocClassRefDAOTest.class.getName()).addHandler(this.testHandler);
  
  	this.runtime = IntegrationTestRuntimeContextHolder.getInstance();
    this.daoRegistry = (IDaoRegistry)this.runtime.
      getPluginInstance("gov.va.med.hds.cd.daoregistry");
    this.docClassRefDAO = (IDocClassRefDAO)
    	this.daoRegistry.getDAO(IDocClassRefDAO.class.getName());
  }

  protected void tearDown() throws Exception {
    Logger.getLogger(MDocClassRefDAOTest.class.getName()).removeHandler(this.testHandler);
    super.tearDown();
  }
  
  public void testGet()
  throws QueryDataDAOException {
    Map docClass = new HashMap();
    this.docClassRefDAO.get(docClass);
    assertEquals("MDocClassRefDAO.get failed:", 5, docClass.size());
    String values[] = (String[])docClass.values().toArray(new String[0]);
    // Sorting makes the checks independent of HashMap order: with five values, index 0 is the
    // alphabetically first and index 4 the last.
    Arrays.sort(values);
    assertEquals("MDocClassRefDAO.get failed:", "Clinical Procedures", values[0]);
    assertEquals("MDocClassRefDAO.get failed:", "Rad/Nuc Med Reports", values[4]);
  }

  static class TestHandler extends Handler {
    public void close() throws SecurityException {
    }
    public void flush() {
    }
    public void publish(LogRecord record) {
      // fail throws an assertion error out of the logging call, so a record logged during the test
      // fails it.
      fail(record.getMessage());
    }
  }
}
