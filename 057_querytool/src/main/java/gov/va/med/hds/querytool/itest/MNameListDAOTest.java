/*
 * Tests the name-list DAO, which takes a map keyed by id and is expected to replace each value
 * with a name and drop ids it cannot resolve. setUp wires the runtime, the DAO registry and the
 * DAO directly. It also installs a log handler that fails the test on any record logged to this
 * class's logger. tearDown removes that handler after the base tearDown.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.querytool.dao.INameListDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import junit.framework.TestCase;

public class MNameListDAOTest
extends TestCase {
  /**
   * Constructor for MNameListDAOTest.
   * @param arg0 the test name
   */
  public MNameListDAOTest(String arg0) {
    super(arg0);
  }

  public static void main(String[] args) {
    junit.textui.TestRunner.run(MNameListDAOTest.class);
  }

	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
  private TestHandler testHandler = new TestHandler();
	private INameListDAO nameListDAO;
	
  protected void setUp() throws Exception {
  	super.setUp();

    // Install a log handler so any log message fails the test.
    Logger.getLogger(MNameListDAOTest.class.getName()).setUseParentHandlers(false);
    Logger.getLogger(MNameListDAOTest.class.getName()).addHandler(this.testHandler);
  
  	this.runtime = IntegrationTestRuntimeContextHolder.getInstance();
    this.daoRegistry = (IDaoRegistry)this.runtime.
      getPluginInstance("gov.va.med.hds.cd.daoregistry");
    this.nameListDAO = (INameListDAO)
    	this.daoRegistry.getDAO(INameListDAO.class.getName());
  }
  
  protected void tearDown() throws Exception {
  	super.tearDown();
    Logger.getLogger(MNameListDAOTest.class.getName()).removeHandler(this.testHandler);
  }
  
  public void testGet()
  throws QueryDataDAOException{
    Map nameMap = new HashMap();
    // Neither of these ids is expected to resolve, so the call must leave the map empty.
    nameMap.put("10000000", "10000000");
    nameMap.put("200000000", "200000000");
    this.nameListDAO.get(nameMap);
    assertEquals("MNameListDAO.get failed:", 0, nameMap.size());
    
    // Clearing reuses the map so the second case starts from zero entries.
    nameMap.clear();
    nameMap.put("1", "1");
    nameMap.put("5", "5");
    nameMap.put("10", "10");
    this.nameListDAO.get(nameMap);
    // Of three ids, "1" must be removed, since get on a missing key returns null, while "5" and
    // "10" must now map to names rather than to their own ids.
    assertEquals("MNameListDAO.get failed:", 2, nameMap.size());
    assertNull("MNameListDAO.get failed:", nameMap.get("1"));
    assertEquals("MNameListDAO.get failed:", "DOE,JANE", nameMap.get("5"));
    assertEquals("MNameListDAO.get failed:", "ROE,RICHARD", nameMap.get("10"));
  }

  static class TestHandler extends Handler {
    public void close() throws SecurityException {
    }
    public void flush() {
    }
    public void publish(LogRecord record) {
      // Throwing from publish turns any logged record into a test failure.
      fail(record.getMessage());
    }
  }
}
