/*
 * Integration-tests the order-item list data provider that the DAO registry supplies, by acting as
 * that provider's buffer model. Each test gets the provider from the factory, registers this test
 * as its buffer model and sends a DataNeededEvent with a start key, a direction and a count. It
 * then waits on the test thread's monitor until setData stores the result or a timeout passes. The
 * assertions check the number of items and the text at the ends of the returned list. A log
 * handler fails the test if this class's logger publishes any record.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.itest.IntegrationTestRuntimeContextHolder;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModelException;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.DataRequest;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.cd.spectrum.longlist.IListPositionListener;
import gov.va.med.hds.querytool.dao.IOrderItemListDAOFactory;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.textui.TestRunner;

public class MOrderItemListDAOFactoryTest extends TestCase
        implements IBufferModel {

    private IRuntimeContext runtime;
    private IDaoRegistry daoRegistry;
    /**
     * Installed on this class's named logger in setUp and removed in tearDown, so each log record
     * published during a test fails that test.
     */
    private MOrderItemListDAOFactoryTest.TestHandler testHandler = new MOrderItemListDAOFactoryTest.TestHandler(this);
    private IOrderItemListDAOFactory  factory;
    private IDataNeededListener dataProvider;
    /**
     * Result array that setData stores; it stays null if nothing is delivered before the wait
     * times out.
     */
    private Object[] items;
    /**
     * Holds -1 until setData runs, so a test can tell whether data arrived before it starts
     * waiting.
     */
    private int expected = -1;
    /**
     * Captured in setUp and used as the monitor for both the wait in the tests and the notify in
     * setData, so both sides lock the same object.
     */
    private Thread testThread;

    public MOrderItemListDAOFactoryTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MOrderItemListDAOFactoryTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();

        // Stops records from reaching the parent handlers, so the only handler on this logger is
        // testHandler.
        Logger.getLogger(MOrderItemListDAOFactoryTest.class.getName()).setUseParentHandlers(false);
        Logger.getLogger(MOrderItemListDAOFactoryTest.class.getName()).addHandler(testHandler);		//reset object state before every test case
        // Resets the DAO lookup chain before each test: the shared runtime context supplies the
        // registry plugin, and the registry supplies the factory, keyed by the interface name.
        runtime = IntegrationTestRuntimeContextHolder.getInstance();
        daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        factory = (IOrderItemListDAOFactory)daoRegistry.getDAO(IOrderItemListDAOFactory.class.getName());
        // Clears the state that the previous test's delivery left, so the -1 check below cannot
        // see an old result.
        items = null;
        expected = -1;
        dataProvider = null;
        //get current thread
        testThread = Thread.currentThread();
    } //setUp

    protected void tearDown() throws Exception {
        // Loggers are global by name, so without this removal each setUp would add another handler
        // to the same logger.
        Logger.getLogger(MOrderItemListDAOFactoryTest.class.getName()).removeHandler(testHandler);
        super.tearDown();
    } //tearDown

    public void testGetBufferModelDAO() throws BufferModelException {
        // The other tests also call this method to fill dataProvider, so a null here fails them
        // before they can dereference it.
        dataProvider = factory.getBufferModelDAO();
        assertNotNull("MOrderItemListDAOFactory.getBufferModelDAO failed: null value returned.", dataProvider);
    } //testGetBufferModelDAO

    public void testGetTop() throws BufferModelException,
            DataProviderException, InterruptedException {
        this.testGetBufferModelDAO();
        // Registers this test as the buffer model, so setData on this object is where the
        // provider's results can land.
        dataProvider.setBufferModel(this);

        // A null key with direction 1: the assertions below expect the first 44 entries even
        // though 10 is passed as the count.
        DataNeededEvent event = new DataNeededEvent(this, null, 1, 10);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        // Waits only if setData has not already run, because a notify sent before the wait would
        // otherwise be lost. The wait ends at the notify or after 5000 ms, and in the timeout case
        // items stays null and the next assertion fails.
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).setTop failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).setTop failed:", 44, items.length);
        assertEquals("MBufferListDAO(MOrderItemListDAO).setTop failed:", "   <Cbc & Morphology (With Diff) Blood>", items[0].toString());
        assertEquals("MBufferListDAO(MOrderItemListDAO).setTop failed:", "2hr.Gtt (Urine)", items[43].toString());
    } //testGetTop

    public void testGetBottom() throws BufferModelException, DataProviderException, InterruptedException {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // The same null key with direction -1: the expected items run from "Wat" at index 0 to the
        // "Zarontin" entry at index 43.
        DataNeededEvent event = new DataNeededEvent(this, null, -1, 10);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).setBottom failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).setBottom failed:", "Wat", items[0].toString());
        assertEquals("MBufferListDAO(MOrderItemListDAO).setBottom failed:", "Zarontin  <Ethosuximide Cap,Oral >", items[43].toString());
    } //testGetBottom

    public void testGetNext_1()  throws BufferModelException, DataProviderException,
            InterruptedException {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // A key that is not itself in the list; the expected first item ".9ns  <0.9ns Inj >" is
        // the entry that follows it.
        DataNeededEvent event = new DataNeededEvent(this, ".45NS  <0.45NS INJ (IV use)>", 1, 10);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:", 44, items.length);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:", ".9ns  <0.9ns Inj >", items[0].toString());
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:", "3 Day Platelets  <Platelets,20-24 C, 3 Day Exp.>", items[43].toString());
    } //testGetNext_1

    public void testGetNext_2()  throws BufferModelException, DataProviderException,
            InterruptedException  {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // From "was" forward only one entry, "Wat", is expected; it is also the first item of the
        // bottom result.
        DataNeededEvent event = new DataNeededEvent(this, "was", 1, 20);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:", 1, items.length);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:", "Wat", items[0].toString());
    } //testGetNext_2

     public void testGetNext_3()  throws BufferModelException, DataProviderException,
             InterruptedException {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // Starting at "wat", after the last entry, the provider is expected to return an empty
        // array rather than null.
        DataNeededEvent event = new DataNeededEvent(this, "wat", 1, 20);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext failed:", 0, items.length);
    } //testGetNext_3

    public void testGetNext_duplicate() throws BufferModelException, DataProviderException,
            InterruptedException {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // A BufferItem key with an empty id, a count of 40 and a fifth argument of false.
        DataNeededEvent event = new DataNeededEvent(this, new BufferItem("0.45NS  <0.45NS INJ (IV use)>", ""), 1, 40, false);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            // This test waits up to 1000 ms, not the 5000 ms used by the others.
            if (expected == -1) testThread.wait(1000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getNext(duplicate) failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext(duplicate) failed:", 44, items.length);
        // The first two items have the same text and differ only by id (1044 and 3821), so both
        // duplicates are expected to come back as separate entries.
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext(duplicate) failed:", "0.45ns Inj (Iv Use)", items[0].toString());
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext(duplicate) failed:", "1044",  ((IBufferItem)items[0]).getId());
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext(duplicate) failed:", "0.45ns Inj (Iv Use)", items[1].toString());
        assertEquals("MBufferListDAO(MOrderItemListDAO).getNext(duplicate) failed:", "3821", ((IBufferItem)items[1]).getId());
    } //testGetNext_duplicate

    public void testGetPrev_1() throws BufferModelException, DataProviderException,
            InterruptedException  {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // Going backward from "wat" returns 46 items, ending with the "Zantac" entry at index 45.
        DataNeededEvent event = new DataNeededEvent(this, "wat", -1, 10);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getPrev failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:", 46, items.length);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:", "Ventolin  <Albuterol Inhaler Inhalant >", items[0].toString());
        assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:", "Zantac  <Ranitidine Liquid Syrup >", items[45].toString());
    } //testGetPrev_1

    public void testGetPrev_2() throws BufferModelException, DataProviderException,
            InterruptedException {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // The key differs from the top entry only in its last letter ("BLOOE" after "BLOOD"), so a
        // backward request returns just that top entry.
        DataNeededEvent event = new DataNeededEvent(this, "   <CBC & MORPHOLOGY (WITH DIFF) BLOOE>", -1, 10);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getPrev failed: null result set returned.", items);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:", 1, items.length);
        assertEquals("MBufferListDAO(MOrderItemListDAO).getPrev failed:", "   <Cbc & Morphology (With Diff) Blood>", items[0].toString());
    } //testGetPrev_2

     public void testGetPrev_3() throws BufferModelException, DataProviderException,
             InterruptedException {
        this.testGetBufferModelDAO();
        dataProvider.setBufferModel(this);

        // The key "BLOOA" sorts before the top entry "BLOOD"; only a non-null result is required,
        // with no check on its length.
        DataNeededEvent event = new DataNeededEvent(this, "   <CBC & MORPHOLOGY (WITH DIFF) BLOOA>", -1, 10);
        //wait for data being delivered
        dataProvider.getDataRequest(event);
        synchronized (testThread) {
            if (expected == -1) testThread.wait(5000);
        }

        assertNotNull("MBufferListDAO(MOrderItemListDAO).getPrev failed: null result set returned.", items);
    } //testGetPrev_3

    /**
     * The IBufferModel and list-model members from here on do nothing and return null, zero or
     * false; setData is the only member that records anything.
     */
    public void addDataNeededListener(IDataNeededListener listener) {
    } //addDataNeededListener

    public void addListDataListener(IListPositionListener listener) {
    } //addListDataListener

    public Object[] getBufferFull() {
        return null;
    } //getBufferFull

    public int getDefaultCallSize() {
        return 0;
    } //getDefaultCallSize

    public int getCapacity() {
        return 0;
    } //getCapacity

    public boolean isAtBottom() {
        return false;
    } //isAtBottom

    public boolean isAtTop() {
        return false;
    } //isAtTop

    public boolean isBoundryKnown() {
        return false;
    } //isBoundryKnown

    public void removeDataNeededListener(IDataNeededListener listener) {
    } //removeDataNeededListener

    public void removeListDataListener(IListPositionListener listener) {
    } //removeListDataListener

    public void setDefaultCallSize(int initSize) {
    } //setDefaultCallSize

    public void addListDataListener(ListDataListener l) {
    } //addListDataListener

    public Object getElementAt(int index) {
        return null;
    } //getElementAt

    public int getSize() {
        return 0;
    } //getSize

    public void removeListDataListener(ListDataListener l) {
    } //removeListDataListener

    public boolean getDataRequest(DataRequest dataRequest) {
        return false;
    } //getDataRequest

    /**
     * Stores the delivered data and the expected size, then wakes the waiting test thread.
     *
     * @param items the delivered data.
     * @param sizeExpected the size expected by the data provider.
     *
     */
    public void setData(Object[] items, int sizeExpected) {
        // Both fields are set before the notify, so the woken test thread sees items and an
        // expected size other than -1.
        this.items = items;
        this.expected = sizeExpected;
        //wake up the SUT caller
        synchronized (testThread) {
            // The notify must hold the same testThread monitor the test waits on; calling notify
            // without it would throw IllegalMonitorStateException.
            testThread.notify();
        }
    } //setData

    public void addListPositionListener(IListPositionListener listener) {
    } //addListPositionListener

    public void removeListPositionListener(IListPositionListener listener) {
    } //removeListPositionListener

    public boolean isCallInProgress() {
        return false;
    } //isCallInProgress

    /**
     * A logging handler that turns any published record into a test failure; close and flush have
     * nothing to release.
     */
    static class TestHandler extends Handler {
        private final MOrderItemListDAOFactoryTest owner;

        TestHandler(MOrderItemListDAOFactoryTest owner) {
            this.owner = owner;
        }

        public void close() throws SecurityException {
        }

        public void flush() {
        }

        public void publish(LogRecord record) {
            // Assert.fail throws an AssertionFailedError in whatever thread logged the record,
            // carrying the record's message.
            Assert.fail(record.getMessage());
        }
    }
}
