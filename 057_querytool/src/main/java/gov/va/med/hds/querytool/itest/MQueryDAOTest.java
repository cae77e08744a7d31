/*
 * Integration tests for the query DAO taken from the registry, all run against query 88. The
 * asynchronous tests get a query from getAsync, attach a PropertyChangeListener that notifies the
 * test thread, usually call init(), and then block on the test thread's monitor for up to 3
 * seconds. After that they check the name, constraints, display fields or serialized strings.
 * Because the wait has a timeout, a missing event does not hang a test; the assertions simply run
 * on whatever has loaded by then. testGetSync checks the same data through the blocking getSync
 * call.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.m.MQueryDAO;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.textui.TestRunner;

public class MQueryDAOTest extends MAbstractTestCase {

    /**
     * Looked up again in every setUp, so each test uses the DAO the registry returns at that
     * point.
     */
    private IQueryDAO queryDAO = null;
    /**
     * Monitor shared by a test and its listener callbacks: the test waits on it and the listeners
     * notify it, both inside synchronized blocks, as Object.wait and notify require.
     */
    private Thread testThread;
    /**
     * Counts listener callbacks in testGetCurrentReport and is changed only while holding the
     * testThread lock.
     */
    private int eventCount;
    /**
     * These three flags are set by the testGetAsync listener, which wakes the test only when all
     * three are true.
     */
    private boolean queryFired;
    private boolean parmFired;
    private boolean dispFired;

    /**
     * Creates a new MQueryDAOTest object.
     */
    public MQueryDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(MQueryDAOTest.class);
    }

    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        // The registry key is the fully qualified name of the DAO interface.
        queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
        // Stored so that the anonymous listeners can use this thread object as their shared lock.
        testThread = Thread.currentThread();
    }

    public void testGetCurrentReport()
        throws QueryDAOException, InterruptedException {
        IQuery q = null;
        // The query comes back before its data: its name is empty at first, as asserted below, and
        // is filled in when loading completes and fires an event.
        q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    synchronized (testThread) {
                        testThread.notify();
                        eventCount++;
                    }
                }
            });
        eventCount = 0;
        assertNotNull("MQueryDAO.getLightweight returned an unexpected null value.", q);
        assertEquals("MQueryDAO.getName failed:", "", q.getName());
        // Yielding lets other threads run before the test starts to wait.
        Thread.yield();
        synchronized (testThread) {
            // Returns at the first notify or after 3000 ms, whichever comes first; the assertions
            // below then decide whether loading finished.
            testThread.wait(3000);
        }
        assertEquals("MQueryDAO.getName failed:", "RPTU123456789065 EVERYTHING REPORT",
            q.getName());
        // Exactly one property change is expected for this load, so both a second event and no
        // event fail here.
        assertEquals("MQueryDAO failed: wrong number of events fired:", 1,
            eventCount);
    }

    public void testGetParms() throws InterruptedException, QueryDAOException {
        IQuery q = null;
        q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    synchronized (testThread) {
                        testThread.notify();
                    }
                }
            });
        // Unlike testGetCurrentReport, this test calls init() before it waits for the load.
        q.init();
        Thread.yield();
        synchronized (testThread) {
            testThread.wait(3000);
            // If the first event arrived before the name was set, the test waits up to another 3
            // seconds, so the worst case is 6 seconds.
            if (q.getName().equals(""))
                testThread.wait(3000);
        }
        int size = 0;
        // Constraints are counted by walking the iterator; query 88 is expected to have 31.
        Iterator i = q.getConstraints().iterator();
        while (i.hasNext()) {
            i.next();
            size += 1;
        }
        assertEquals("MQueryDAO.getChildren failed:", 31, size);
    }

    public void testGetDisplay() throws InterruptedException, QueryDAOException {
        IQuery q = null;
        q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    synchronized (testThread) {
                        testThread.notify();
                    }
                }
            });
        q.init();
        Thread.yield();
        synchronized (testThread) {
            testThread.wait(3000);
            if (q.getName().equals(""))
                testThread.wait(3000);
        }
        eventCount = 0;
        // Once loaded, query 88 is expected to carry 4 display fields.
        assertEquals(
            "MQueryDAO.getDisplayField failed: wrong number of fields returned:",
            4, q.getDisplayFields().size());
    }

    public void testGetAsync() throws InterruptedException, QueryDAOException {
        final IQuery q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    synchronized (testThread) {
                        synchronized (testThread) {
                            queryFired = true;
                            // Each event re-reads the query, so the flags show its state at the
                            // latest event; if constraints and display fields never both appear,
                            // the test waits the full 3 seconds.
                            parmFired = q.getConstraints().iterator().hasNext();
                            dispFired = q.getDisplayFields().size() > 0;
                            if (queryFired && dispFired && parmFired)
                                testThread.notify();
                        }
                    }
                }
            });
        q.init();
        synchronized (testThread) {
            testThread.wait(3000);
        }
        // The display name is the short caption, which differs from the full name that getName
        // returns in the other tests.
        assertEquals("MQueryDAO getting all data failed:", "Everything Report",
            q.getDisplayName());
        int size = 0;
        Iterator i = q.getConstraints().iterator();
        while (i.hasNext()) {
            i.next();
            size += 1;
        }
        assertEquals("MQueryDAO getting all data failed:", 31, size);
    }

    public void testGetReportStrings()
        throws QueryDAOException, InterruptedException {
        IQuery q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    synchronized (testThread) {
                        testThread.notify();
                    }
                }
            });
        q.init();
        synchronized (testThread) {
            testThread.wait(3000);
        }
        // Called only after the load wait, so the DAO works from a populated query.
        List strings = queryDAO.getReportStrings(q);
        assertNotNull("MQueryDAO.getReportStrings failed: null return strings.",
            strings);
        assertTrue("MQueryDAO.getReportStrings failed: string count is 0.",
            strings.size() > 0);
    }

    public void testGetSync() throws QueryDAOException {
        // getSync needs no listener or wait, because the query it returns is expected to be fully
        // loaded.
        IQuery q = queryDAO.getSync(new QueryID("88"));
        assertEquals("QueryDAO.getSync failed:", "Everything Report",
            q.getDisplayName());
        assertEquals("QueryDAO.getSync failed:",
            "RPTU123456789065 EVERYTHING REPORT", q.getName());
        assertEquals("QueryDAO.getSync failed:", 4,
            q.getDisplayFields().size());
        // Indexes 0 and 3 are the first and last of the four display fields.
        IDisplayField field = q.getDisplayFields().get(0);
        assertEquals("QueryDAO.getSync failed:", "Name",
            field.getDisplayText());
        field = q.getDisplayFields().get(3);
        assertEquals("QueryDAO.getSync failed:", "Ward",
            field.getDisplayText());
        List list = new ArrayList();
        Iterator i = q.getConstraints().iterator();
        while (i.hasNext()) {
            list.add(i.next());
        }
        assertEquals("QueryDAO.getSync failed:", 31, list.size());
        // The cast to Object selects the Object overload of assertEquals, so the result of
        // getEditorID is compared with equals whatever its declared type.
        assertEquals("QueryDAO.getSync failed:", "1",
            (Object) ((IValue) list.get(0)).getEditorID());
        assertEquals("QueryDAO.getSync failed:", "Patient.ListSource",
            ((IValue) list.get(0)).getConstraintName());
        // Index 30 is the last of the 31 constraints.
        assertEquals("QueryDAO.getSync failed:", "12",
            (Object) ((IValue) list.get(30)).getEditorID());
        assertEquals("QueryDAO.getSync failed:", "Visit.NegativeSearch",
            ((IValue) list.get(30)).getConstraintName());
    }

    public void testGetDefnStrings()
        throws NumberFormatException, QueryDAOException, InterruptedException {
        IQuery q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    synchronized (testThread) {
                        testThread.notify();
                    }
                }
            });
        q.init();
        synchronized (testThread) {
            testThread.wait(3000);
        }
        // getDefnStrings exists only on MQueryDAO, so the DAO is cast to that class; the cast
        // throws if the registry returns some other IQueryDAO.
        List strings = ((MQueryDAO) queryDAO).getDefnStrings(q);
        // The list opens with three fixed header lines: IEN, Name and DisplayText at indexes 0 to
        // 2.
        assertEquals("MQueryDAO.getDefnStrings failed:", "IEN=88",
            strings.get(0).toString());
        assertEquals("MQueryDAO.getDefnStrings failed:",
            "Name=RPTU123456789065 EVERYTHING REPORT",
            strings.get(1).toString());
        assertEquals("MQueryDAO.getDefnStrings failed:",
            "DisplayText=Everything Report", strings.get(2).toString());
        int columnStart = -1;
        int queryTextCount = 0;
        // Scans the criterion lines from index 3 up to the first ColumnName= line, which marks the
        // start of the column section and is stored in columnStart.
        for (int i = 3; i < strings.size(); i++) {
            if (strings.get(i).toString().startsWith("ColumnName=")) {
                columnStart = i; // done with query text parsing!
                break;
            }
            // Each QueryText= line starts a block whose next four lines must be CriterionTag=,
            // Caption=, ConstraintName= and EditorID=, in that order.
            if (strings.get(i).toString().startsWith("QueryText=")) {
                queryTextCount++;
                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 1).toString() +
                    "' in incorrect position.",
                    strings.get(i + 1).toString().startsWith("CriterionTag="));
                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 2).toString() +
                    "' in incorrect position.",
                    strings.get(i + 2).toString().startsWith("Caption="));
                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 3).toString() +
                    "' in incorrect position.",
                    strings.get(i + 3).toString()
                          .startsWith("ConstraintName="));

                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 4).toString() +
                    "' in incorrect position.",
                    strings.get(i + 4).toString().startsWith("EditorID="));

                // Optional Value= lines follow the block, and each must be longer than the
                // 6-character prefix: a bare Value= fails, while Value=X passes. The inner loop
                // stops at the first line without the prefix.
                if (strings.get(i + 5).toString().startsWith("Value=")) {
                    String val = null;
                    for (int j = (i + 5);
                            (val = strings.get(j).toString()).startsWith("Value=");
                            j++) {
                        assertTrue(
                            "MQueryDAO.getDefnStrings failed: Value field is empty.",
                            (val.length() > 6));
                    }
                }
            }
        }
        assertTrue("MQueryDAO.getDefnStrings failed: No QueryText strings found.",
            (queryTextCount > 0));
        int columnDefCount = 0;
        // If no ColumnName= line was found, columnStart is still -1, so the first get here throws
        // and the test ends with an error.
        for (int i = columnStart; i < strings.size(); i++) {
            // Each Column= line must be followed by ColumnName=, ColumnHeader= and ColumnWidth=,
            // in that order.
            if (strings.get(i).toString().startsWith("Column=")) {
                columnDefCount++;
                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 1).toString() +
                    "' in incorrect position.",
                    strings.get(i + 1).toString().startsWith("ColumnName="));
                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 2).toString() +
                    "' in incorrect position.",
                    strings.get(i + 2).toString().startsWith("ColumnHeader="));
                assertTrue("MQueryDAO.getDefnStrings failed: '" +
                    strings.get(i + 3).toString() +
                    "' in incorrect position.",
                    strings.get(i + 3).toString().startsWith("ColumnWidth="));
            }
        }
        assertTrue("MQueryDAO.getDefnStrings failed: No column definition strings found.",
            (columnDefCount > 0));
    }
}
