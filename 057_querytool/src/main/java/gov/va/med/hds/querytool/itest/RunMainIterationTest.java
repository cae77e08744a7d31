/*
 * Loads query "88" asynchronously, waits up to five seconds for the query to report a property
 * change, and then drives the main run DAO. It calls getNextIteration repeatedly until the DAO
 * reports the report finished. There are no assertions: the test passes unless a call throws or
 * the loop never ends.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IMainRunDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RunMainIterationTest extends MAbstractTestCase {
    private IQueryDAO queryDAO;

    private IMainRunDAO mainRunDAO;

    private IQuery query;

    public RunMainIterationTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(RunMainIterationTest.class);
    }

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        // Both DAOs come from the inherited registry, keyed by their interface class names.
        queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());

        mainRunDAO = (IMainRunDAO) daoRegistry.getDAO(IMainRunDAO.class.getName());
    }

    public void testGetIteratorCall() throws QueryDAOException, InterruptedException {
        // The starting iterator is set before the query is loaded, so that the iteration loop
        // below begins from it.
        mainRunDAO.setInitialIterator("");

        // get the query
        query = queryDAO.getAsync(new QueryID("88"), "blaaaah");

        // Any property change on the query wakes the test thread. The notify is made while holding
        // the test instance's monitor, the same one the wait below uses.
        query.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                synchronized (RunMainIterationTest.this) {
                    RunMainIterationTest.this.notify();
                }
            }
        });

        query.init();

        synchronized (this) {
            // Returns after a notify or after five seconds, whichever comes first. The test goes
            // on either way and does not check which one happened.
            this.wait(5000);
        }

        // No iteration limit: the loop ends only when the DAO says the report is finished.
        while (!mainRunDAO.isReportFinished()) {
            mainRunDAO.getNextIteration();
        }
    }
}
