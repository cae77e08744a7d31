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
import gov.va.med.hds.querytool.dao.IProcedureListDAOFactory;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * The test acts as its own buffer model so the DAO delivers results to setData. Apart from
 * setData, the interface methods are stubs.
 */
public class MProcedureListDAOFactoryTest extends TestCase implements IBufferModel {

	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	private TestHandler testHandler = new TestHandler();
	private IProcedureListDAOFactory mProcedureListDAOFactory;
	private IDataNeededListener dataProvider;
	private Object[] items;
	/**
	 * A value of -1 means setData has not been called yet. Otherwise it holds the capacity passed
	 * to setData; no test asserts it.
	 */
	private int expected = -1;
	/**
	 * This is the monitor the tests wait on and setData notifies. setUp runs on the test thread,
	 * so it is captured there.
	 */
	private Thread testThread;
	
	public MProcedureListDAOFactoryTest(String pName) {
		super(pName);
	}
	
	public static void main(String[] args) {
		TestRunner.run(MProcedureListDAOFactoryTest.class);
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		
		//route this class's log messages to the handler that fails the test.
		Logger.getLogger(MProcedureListDAOFactoryTest.class.getName()).setUseParentHandlers(false);
		// Once this handler is attached, anything logged to this class's logger fails the test
		// through TestHandler.publish.
		Logger.getLogger(MProcedureListDAOFactoryTest.class.getName()).addHandler(testHandler);
		
		runtime = IntegrationTestRuntimeContextHolder.getInstance();
		daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		mProcedureListDAOFactory = (IProcedureListDAOFactory) daoRegistry.getDAO(IProcedureListDAOFactory.class.getName());
		
		// State is reset for every test so results left by an earlier test cannot satisfy these
		// assertions. A null items means no data arrived.
		items = null;
		expected = -1;
		
		dataProvider = null;
		
		//remember the test thread so setData can wake it.
		testThread = Thread.currentThread();
	}
	
	protected void tearDown() throws Exception {
		Logger.getLogger(MProcedureListDAOFactoryTest.class.getName()).removeHandler(testHandler);
		super.tearDown();
	}
	
	/**
	 * Tests that the ProcedureListDAO proxy is returned from the factory and
	 * that it is not null.  Returns a IDataNeededListener to be used by all
	 * other tests.
	 * 
	 * @throws BufferModelException
	 */
	public void testGetBufferModelDAO() throws BufferModelException {
		// Each fetch test calls this first because setUp clears dataProvider.
		dataProvider = mProcedureListDAOFactory.getBufferModelDAO();
		
		assertNotNull(
			"MProcedureListDAOFactory.getBufferModelDAO failed: null value returned.",
			dataProvider);
	}
	
	/**
	 * Verify that the ProcedureListDAO proxy can return procedures listed starting
	 * from the top of the list.
	 * 
	 * @throws BufferModelException
	 * @throws InterruptedException 
	 * @throws DataProviderException 
	 */
	public void testGetTop()
	throws
		BufferModelException,
		DataProviderException, 
		InterruptedException {
		
		//set up the provider object.
		testGetBufferModelDAO();
		
		//set this test as the provider for buffer to serve as a
		//temporary buffer model.
		dataProvider.setBufferModel(this);
		
		// A null entry with 1 starts from the top of the list, as the expected first item shows.
		// The assertions expect 44 items even though 10 is passed here.
		DataNeededEvent e = new DataNeededEvent(
			this,
			null,
			1,
			10);
			
			dataProvider.getDataRequest(e);
		
		//wait maximum of 3 seconds for setData to complete, then check the results.
		synchronized(testThread) {
			// wait returns when setData notifies or after 3000 ms. If no data arrives, items stays
			// null and assertNotNull fails.
			if (expected == -1) testThread.wait(3000);
		}
		
		assertNotNull(
			"MBufferListDAO(ProcedureListDAO).setTop failed: null result set returned.",
			items);
		
		// With 44 items, indices 0 and 43 are the first and last returned.
		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			44, 
			items.length);

		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			"A-Lead Imp  <Atrial Lead Implant>", 
			items[0].toString());

		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			"Pace Surv  <Pacemaker Surveillance>", 
			items[43].toString());
	}
	
	/**
	 * Verify that the ProcedureListDAO proxy can return procedures listed starting
	 * from the bottom of the list.
	 * 
	 * @throws BufferModelException
	 * @throws InterruptedException 
	 * @throws DataProviderException 
	 */
	public void testGetBottom()
	throws
		BufferModelException,
		DataProviderException, 
		InterruptedException {
		
		//set up the provider object.
		testGetBufferModelDAO();
		
		//set this test as the provider for buffer to serve as a
		//temporary buffer model.
		dataProvider.setBufferModel(this);
		
		// Passing -1 instead of 1 asks for the bottom of the list.
		DataNeededEvent e = new DataNeededEvent(
			this,
			null,
			-1,
			10);
			
		dataProvider.getDataRequest(e);
		
		//wait maximum of 3 seconds for setData to complete, then check the results.
		synchronized(testThread) {
			if (expected == -1) testThread.wait(3000);
		}
		
		assertNotNull(
			"MBufferListDAO(ProcedureListDAO).setTop failed: null result set returned.",
			items);
			
		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			44, 
			items.length);

		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			"Ventrical Lead Implant", 
			items[0].toString());

		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			"Cath  <Catheterization>", 
			items[43].toString());
	}
	
	/**
	 * Verify that the ProcedureListDAO proxy can return procedures listed starting
	 * after a given entry in the middle of the list.
	 * 
	 * @throws BufferModelException
	 * @throws InterruptedException 
	 * @throws DataProviderException 
	 */
	public void testGetNext_1()
	throws
		BufferModelException,
		DataProviderException, 
		InterruptedException {
		
		//set up the provider object.
		testGetBufferModelDAO();
		
		//set this test as the provider for buffer to serve as a
		//temporary buffer model.
		dataProvider.setBufferModel(this);
		
		// The entry is given here in upper case, while the expected results are mixed case. The
		// first result is not this entry.
		DataNeededEvent e = new DataNeededEvent(
			this,
			"A-LEAD IMP  <Atrial Lead Implant>",
			1,
			10);
			
			dataProvider.getDataRequest(e);

		//wait maximum of 3 seconds for setData to complete, then check the results.
		synchronized(testThread) {
			if (expected == -1) testThread.wait(3000);
		}
		
		assertNotNull(
			"MBufferListDAO(ProcedureListDAO).setTop failed: null result set returned.",
			items);
		
		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			44, 
			items.length);

		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			"Abg  <Arterial Blood Gases>", 
			items[0].toString());
			
		assertEquals(
			"MBufferListDAO(ProcedureListDAO).setTop failed:",
			"Pacemaker Surveillance", 
			items[43].toString());
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addDataNeededListener(gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener)
	 */
	public void addDataNeededListener(IDataNeededListener provider) {
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.spectrum.longlist.IBufferModel#addListDataListener(gov.va.med.hds.cd.spectrum.longlist.IListPositionListener)
	 */
	public void addListDataListener(IListPositionListener listener) {
	}

	/**
	 * These list-model stubs return null, 0 or false; only setData takes part in the tests.
	 */
	public Object[] getBufferFull() {
		return null;
	}

	public int getDefaultCallSize() {
		return 0;
	}

	public int getCapacity() {
		return 0;
	}

	public boolean isAtBottom() {
		return false;
	}

	public boolean isAtTop() {
		return false;
	}

	public boolean isBoundryKnown() {
		return false;
	}

	public void removeDataNeededListener(IDataNeededListener anInterface) {
	}

	public void removeListDataListener(IListPositionListener listener) {
	}

	public void setDefaultCallSize(int anSize) {
	}

	public void addListDataListener(ListDataListener l) {
	}

	public Object getElementAt(int index) {
		return null;
	}

	public int getSize() {
		return 0;
	}

	public void removeListDataListener(ListDataListener l) {
	}

	public boolean getDataRequest(DataRequest dataNeededEvent) {
		return false;
	}

	/**
	 * The DAO may call this from another thread. It stores the results before notifying, so the
	 * woken test sees them.
	 */
	public void setData(Object[] data, int capacity) {
		items = data;
		expected = capacity;

		//notify the waiting thread that the data has been returned.
		synchronized(testThread) {
			testThread.notify();
		}
	}

	public void addListPositionListener(IListPositionListener listener) {
	}

	public void removeListPositionListener(IListPositionListener listener) {
	}

	public boolean isCallInProgress() {
		return false;
	}

	/**
	 * This test Handler fails the running test with any message
	 * logged to it.
	 */
	static class TestHandler extends Handler {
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
			// The logged message becomes the failure text, so any log record to this class's
			// logger ends the test as failed.
			Assert.fail(record.getMessage());
		}
	}
}
