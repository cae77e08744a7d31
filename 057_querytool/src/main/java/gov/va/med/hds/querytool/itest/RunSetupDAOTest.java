/*
 * Loads query "88" asynchronously and waits up to five seconds for a property change from the
 * query. It then hands the query to the run-setup DAO and checks that the DAO derives the expected
 * iterator string from it. The expected value is fixed by the stored test data for that query.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class RunSetupDAOTest extends MAbstractTestCase {

    private IQueryDAO queryDAO;

    /**
     * Fetched in setUp by interface class name; only used once the query has loaded.
     */
    private IRunSetupDAO runSetupDAO;

    private IQuery query;

    public RunSetupDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(RunSetupDAOTest.class);
    }

    /*
     * @see TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();

        queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());

        runSetupDAO = (IRunSetupDAO) daoRegistry.getDAO(IRunSetupDAO.class.getName());
    }

    public void testSetupQuery() throws QueryDAOException, InterruptedException {

        //asynchronous get
        query = queryDAO.getAsync(new QueryID("88"), "blaaaah");

        // Wakes the waiting test thread on any property change. The monitor must be the test
        // instance itself to match the wait below.
        query.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                synchronized (RunSetupDAOTest.this) {
                    RunSetupDAOTest.this.notify();
                }
            }
        });

        query.init();

        synchronized (this) {
            // Waits at most five seconds; setQuery below runs whether or not the change event
            // arrived.
            this.wait(5000);
        }

        // The iterator is only read after setQuery, which is where the DAO computes it from the
        // query.
        runSetupDAO.setQuery(query);

        assertEquals("RunSetupDAO.setQuery failed:", "r:VA HEPC:1;10;0", runSetupDAO
                .getIterator());
    }
}
