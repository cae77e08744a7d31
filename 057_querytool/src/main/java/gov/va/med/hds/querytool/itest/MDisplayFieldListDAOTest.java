/*
 * Integration test that loads query 88 through the query DAO and checks that four display fields
 * arrive. The test thread waits on its own Thread object, which a property-change listener
 * notifies once the query reports any display fields.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import junit.textui.TestRunner;

public class MDisplayFieldListDAOTest extends MAbstractTestCase
{
    private IQueryDAO queryDAO;
    /**
     * Captured in setUp as the thread that runs the test, and used only as the monitor shared by
     * the listener and the waiting test.
     */
    private Thread thread;
    
    public MDisplayFieldListDAOTest(String arg0)
    {
        super(arg0);
    }

    public static void main(String[] args)
    {
        TestRunner.run(MDisplayFieldListDAOTest.class);
    }
    
    protected void setUp() throws Exception
    {
        super.setUp();
        
        queryDAO = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
        thread = Thread.currentThread();
    }

    public void testGet() throws InterruptedException,QueryDAOException
    {
        final IQuery q = queryDAO.getAsync(new QueryID("88"), "test");
        q.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // Runs on every property change, whatever the property. It notifies only once the
                // display-field list is non-empty.
                if (q.getDisplayFields().size() > 0)
                {
                    synchronized(thread)
                    {
                        thread.notify();
                    }
                }            
            }
        });
        // Called only after the listener is attached, so events raised while the query loads reach
        // it.
        q.init();
        // wait until the display fields have been loaded, or time out
        synchronized(thread)
        {
            thread.wait(5000);
        }
       
        // Four fields are expected for query 88. The wait above may also end by timeout, so a slow
        // load shows up here as a wrong count.
        assertEquals("MDisplayFieldListDAO failed:",4,q.getDisplayFields().size());
    }
}
