/*
 * Integration test for the clinician list DAO factory. Each test obtains a data provider from the
 * factory and hands the test object itself to the provider as its IBufferModel. It then sends a
 * DataNeededEvent with a start key and direction, and blocks until the provider calls back setData
 * with the fetched names. The callback and the waiting test meet on the testThread monitor, with
 * items as the shared result that setData fills and waitForData polls. Among the IBufferModel
 * methods only setData does real work; the rest are stubs returning null, zero or false.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;
import gov.va.med.hds.querytool.dao.IClinicianListDAOFactory;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MClinicianListDAOFactoryTest extends TestCase implements IBufferModel {

  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;
  private TestHandler testHandler = new TestHandler();
  /**
   * Factory taken from the DAO registry in setUp; each test calls testGetBufferModelDAO to get a
   * provider from it.
   */
  private IClinicianListDAOFactory mClinBufferListDAOFactory;
  /**
   * Set by testGetBufferModelDAO and null until then, so any test that uses it must call that
   * method first.
   */
  private IDataNeededListener dataProvider;

  /**
   * Result slot filled by setData; null means no reply yet, which is the condition waitForData
   * loops on.
   */
  private Object[] items;
  /**
   * Holds the sizeExpected value from the last setData call; -1 until a reply arrives.
   */
  private int expected = -1;

  /**
   * Thread that runs the test, used only as a shared monitor: waitForData waits on it and setData
   * notifies it.
   */
  private Thread testThread;


  /**
   * Constructor for MClinicianListDAOFactoryTest.
   * @param arg0
   */
  public MClinicianListDAOFactoryTest(String arg0) {
    super(arg0);
  }
  /* (non-Javadoc)
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() throws Exception {
    super.setUp();
    // Parent handlers are turned off so records on this logger reach only testHandler, which turns
    // any record into a test failure.
    Logger.getLogger(MClinicianListDAOFactoryTest.class.getName()).setUseParentHandlers(false);
    Logger.getLogger(MClinicianListDAOFactoryTest.class.getName()).addHandler(testHandler);
    runtime = IntegrationTestRuntimeContextHolder.getInstance();
    daoRegistry =
      (IDaoRegistry)runtime.getPluginInstance(
        "gov.va.med.hds.cd.daoregistry");
    mClinBufferListDAOFactory = (IClinicianListDAOFactory)
     daoRegistry.getDAO(IClinicianListDAOFactory.class.getName());
    // Start every test with no result, so waitForData blocks until setData delivers this test's
    // reply rather than returning at once.
    items = null;
    expected = -1;
    dataProvider = null;
    // Captured here because JUnit runs setUp on the same thread as the test method, the thread
    // that later waits in waitForData.
    testThread = Thread.currentThread();
  }

  /* (non-Javadoc)
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() throws Exception {
    Logger.getLogger(MClinicianListDAOFactoryTest.class.getName()).removeHandler(testHandler);
    super.tearDown();
  }

  private void waitForData() throws InterruptedException {
    // The deadline is fixed before the loop, so an early wakeup shortens the remaining wait
    // instead of restarting it: after 3000 ms, remaining is 7000.
    long deadline = System.currentTimeMillis() + 10000;
    synchronized(testThread) {
      long remaining;
      // The loop rechecks items after each wakeup, since wait may return without a notify;
      // requiring remaining > 0 also keeps wait from being passed 0, which means waiting with no
      // time limit.
      while (items == null && (remaining = deadline - System.currentTimeMillis()) > 0) {
        testThread.wait(remaining);
      }
    }
  }

  /**
   * @throws BufferModelException
   */
  public void testGetBufferModelDAO() throws BufferModelException {
    // Also used as a setup helper by the other tests, so it stores the provider in the
    // dataProvider field rather than in a local.
    dataProvider = mClinBufferListDAOFactory.getBufferModelDAO();
    assertNotNull("MClinBufferListDAOFactory.getBufferModelDAO failed: null value returned."
      , dataProvider);
    
  }


  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetTop() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    // Registered before the request so the provider has this object as the target of its setData
    // call.
    dataProvider.setBufferModel(this);

    // A null start key with 1 is expected to yield 44 names, starting at Ackerman,Nien-Chin and
    // ending at Lynch,Kathy.
    DataNeededEvent event = new DataNeededEvent(this,null,1,10);
    dataProvider.getDataRequest(event);
    // Waits for the notify from setData, or at most 10 seconds. On timeout items stays null and
    // assertNotNull fails. If setData runs before the wait begins, no wait takes place.
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",44,items.length);
    assertEquals("MBufferListDAO.setTop failed:","Ackerman,Nien-Chin",items[0].toString());
    assertEquals("MBufferListDAO.setTop failed:","Lynch,Kathy",items[43].toString());
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetBottom() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // With -1 in place of 1 and no start key, the expected result runs backward from the end:
    // first Ztest,Iost, last Killdare,Michael, again 44 names.
    DataNeededEvent event = new DataNeededEvent(this,null,-1,10);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",44,items.length);
    assertEquals("MBufferListDAO.setTop failed:","Ztest,Iost",items[0].toString());
    assertEquals("MBufferListDAO.setTop failed:","Killdare,Michael",items[43].toString());
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetNext_1() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // The start key is upper case while the returned names are mixed case; the first expected
    // name, Ackerman,Shirley, follows Ackerman,Nien-Chin, so the start key itself is not returned.
    DataNeededEvent event = new DataNeededEvent(this,"ACKERMAN,NIEN-CHIN",1,10);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",44,items.length);
    assertEquals("MBufferListDAO.setTop failed:","Ackerman,Shirley",items[0].toString());
    assertEquals("MBufferListDAO.setTop failed:","Macimposter,Cary",items[43].toString());
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetNext_2() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // ZAAAAAA sorts before ZTEST,IOST and, per the assertions, after every other name, so a
    // forward read yields just Ztest,Iost.
    DataNeededEvent event = new DataNeededEvent(this,"ZAAAAAA",1,20);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",1,items.length);
    assertEquals("MBufferListDAO.setTop failed:","Ztest,Iost",items[0].toString());
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetNext_3() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // Starting forward at the last name leaves nothing after it; the reply is expected to be an
    // empty array, not null, so waitForData ends and assertNotNull passes.
    DataNeededEvent event = new DataNeededEvent(this,"ZTEST,IOST",1,20);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",0,items.length);
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetPrev_1() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // Reading backward from the last name leaves that name out: the expected result starts at
    // Welby,Marcus rather than Ztest,Iost.
    DataNeededEvent event = new DataNeededEvent(this,"ZTEST,IOST",-1,10);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",44,items.length);
    assertEquals("MBufferListDAO.setTop failed:","Welby,Marcus",items[0].toString());
    assertEquals("MBufferListDAO.setTop failed:","Insley,Marcia L",items[43].toString());
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetPrev_2() throws BufferModelException, DataProviderException, InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // ACKERMAN,NIEN-CHIO sorts just after ACKERMAN,NIEN-CHIN (the last letter moves from N to O),
    // so a backward read from it yields only that one first name.
    DataNeededEvent event = new DataNeededEvent(this,"ACKERMAN,NIEN-CHIO",-1,10);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",1,items.length);
    assertEquals("MBufferListDAO.setTop failed:","Ackerman,Nien-Chin",items[0].toString());
  }
  
  /**
   * @throws BufferModelException
   * @throws DataProviderException
   * @throws InterruptedException
   */
  public void testGetPrev_3() throws BufferModelException, DataProviderException,
                                     InterruptedException {
    //obtain the data provider
    testGetBufferModelDAO();
    dataProvider.setBufferModel(this);

    // Backward from the first name nothing precedes it, so an empty, non-null array is expected.
    DataNeededEvent event = new DataNeededEvent(this,"ACKERMAN,NIEN-CHIN",-1,10);
    dataProvider.getDataRequest(event);
    waitForData();

    assertNotNull("MBufferListDAO.setTop failed: null result set returned.",items);
    assertEquals("MBufferListDAO.setTop failed:",0,items.length);
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addDataNeededListener(gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener)
   */
  public void addDataNeededListener(IDataNeededListener listener) {}

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addListDataListener(gov.va.med.hds.cd.spectrum.longlist.IListPositionListener)
   */
  public void addListDataListener(IListPositionListener listener) {
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getBufferFull()
   */
  public Object[] getBufferFull() {
    // Stub: the tests read results only through setData, so this and the other buffer queries
    // return fixed null, zero or false values.
    return null;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getDefaultCallSize()
   */
  public int getDefaultCallSize() {
    return 0;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getCapacity()
   */
  public int getCapacity() {
    return 0;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isAtBottom()
   */
  public boolean isAtBottom() {
    return false;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isAtTop()
   */
  public boolean isAtTop() { return false; }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isBoundryKnown()
   */
  public boolean isBoundryKnown() {
    return false;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeDataNeededListener(gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener)
   */
  public void removeDataNeededListener(IDataNeededListener listener) {}

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeListDataListener(gov.va.med.hds.cd.spectrum.longlist.IListPositionListener)
   */
  public void removeListDataListener(IListPositionListener listener) {
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#setDefaultCallSize(int)
   */
  public void setDefaultCallSize(int initSize) {}

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addListDataListener(javax.swing.event.ListDataListener)
   */
  public void addListDataListener(ListDataListener l) {
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getElementAt(int)
   */
  public Object getElementAt(int index) {
    return null;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getSize()
   */
  public int getSize() {
    return 0;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeListDataListener(javax.swing.event.ListDataListener)
   */
  public void removeListDataListener(ListDataListener l) {
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getElement(java.lang.Object, int)
   */
  public int getElement(Object item, int size) throws BufferModelException {
    return 0;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#getDataRequest(gov.va.med.hds.cd.spectrum.longlist.DataRequest)
   */
  public boolean getDataRequest(DataRequest dataRequest) {
    // Returns false without looking at the request; this is the buffer model's own method,
    // separate from the dataProvider.getDataRequest call the tests make with a DataNeededEvent.
    return false;
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#setData(java.lang.Object[], int)
   */
  public void setData(Object[] items, int sizeExpected) {

    // The fields are assigned before notify, so the woken test thread sees them when it leaves its
    // synchronized block.
    // notify has to hold testThread's monitor, or it throws IllegalMonitorStateException.
    synchronized(testThread) {
      this.items = items;
      expected = sizeExpected;
      testThread.notify();
    }
  }

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addListPositionListener(gov.va.med.hds.cd.spectrum.longlist.IListPositionListener)
   */
  public void addListPositionListener(IListPositionListener listener) {}

  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#removeListPositionListener(gov.va.med.hds.cd.spectrum.longlist.IListPositionListener)
   */
  public void removeListPositionListener(IListPositionListener listener) {}

  /**
   * Runs this test case with the text UI runner.
   * @param args Command line args
   */
  public static void main(String[] args) {
    // Runs every test method of this class through the JUnit text runner.
    TestRunner.run(MClinicianListDAOFactoryTest.class);
  }
  /* (non-Javadoc)
   * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#isCallInProgress()
   */
  public boolean isCallInProgress() {
    // Stub like the other buffer queries; the tests learn that a reply arrived through
    // waitForData, not through this flag.
    return false;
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
      // Assert.fail throws AssertionFailedError in whichever thread did the logging; only when
      // that is the test thread does the running test fail directly.
      Assert.fail(record.getMessage());
    }
  
  }

}
