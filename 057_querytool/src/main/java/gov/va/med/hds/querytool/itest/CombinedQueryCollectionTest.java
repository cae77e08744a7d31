/*
 * Runs a CombinedQueryCollection against a server-backed query DAO and checks that an asynchronous
 * refresh yields two user-defined and five predefined queries in fixed order. It also checks that
 * items are classified as predefined, user or foreign, that getQuery resolves an item, and that
 * registered listeners are notified. setUp builds a fresh collection for every test and wires in
 * the DAO from the inherited registry and the shared runtime. Because refresh returns before the
 * list is filled, each test calls setupRefresh and polls the size before reading anything.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.CombinedQueryCollection;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryCollectionEvent;
import gov.va.med.hds.querytool.IQueryCollectionListener;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryListItem;
import gov.va.med.hds.querytool.dao.IQueryDAO;

/**
 * CombinedQueryCollectionTest integration test.  Note necessary server 
 * access via DAO.
 * 
 **/
public class CombinedQueryCollectionTest
  extends MAbstractTestCase
{
  /**
   * Recreated in setUp before each test, so a refresh or listener from one test never carries into
   * the next.
   */
  private ICombinedQueryCollection collection;
  /**
   * Registered only by testAddChangeListener. The count it feeds is the field eventCount below.
   */
  private IQueryCollectionListener l = new IQueryCollectionListener()
  {
    public void collectionChanged(IQueryCollectionEvent e)
    {
      // testAddChangeListener checks how many events were received.
      eventCount++;
    }
  };
  /**
   * Volatile so that increments made on whichever thread delivers collection events are seen by
   * the polling loop in testAddChangeListener.
   */
  private volatile int eventCount;

  public CombinedQueryCollectionTest(String name)
  {
    super(name);
  }

  public static void main(String[] args)
  {
    junit.textui.TestRunner.run(CombinedQueryCollectionTest.class);
  }

  protected void setUp() throws Exception
  {
    super.setUp();
    collection = new CombinedQueryCollection();
    // The DAO and runtime must both be set before refresh, which the tests call first, because the
    // collection loads its queries through them.
    IQueryDAO queryDAO 
      = (IQueryDAO) daoRegistry.getDAO(IQueryDAO.class.getName());
    collection.setQueryDAO(queryDAO);
    collection.setRuntime(runtime);
  }
  
  public void testContainsDisplayName()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();
    // All seven names, user and predefined alike, must be found once the refresh has filled the
    // collection.
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("There and Back Again"));
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("Everything Report"));
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("Abnormal Results"));
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("Consult Follow-up"));
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("Incomplete Orders"));
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("Recent Activity"));
    assertTrue("CombinedQueryCollection.containsDisplayName failed: expected TRUE.", 
               collection.containsDisplayName("Scheduled/Due Activity"));
  }

  /**
   * Refreshes the collection and waits until the refreshed
   * query list has arrived.
   */
  private void setupRefresh()
    throws QueryCollectionException, InterruptedException
  {
    collection.refresh();
    // wait() needs the monitor of the object waited on, otherwise it throws
    // IllegalMonitorStateException; with no notify each wait is a pause of up to 300 ms, repeated
    // until all seven items are present or 30 pauses have passed.
    synchronized(Thread.currentThread())
    {
      // The loop bound gives a ceiling of 30 × 300 ms = 9 seconds. If the items have not all
      // arrived by then, the method returns anyway and the caller's assertions fail.
      for (int i = 0; collection.getSize() < 7 && i < 30; i++)
      {
        Thread.yield();
        Thread.currentThread().wait(300); // gives other threads a chance to run
      }
    }
  }  
  
  public void testGetUserQueryItem()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();

    // User queries have their own zero-based index, separate from predefined ones, and are
    // expected in alphabetical display-name order.
    assertEquals("CombinedQueryCollection.getUserQueryItem failed:",
                 "Everything Report",
                 collection.getUserQueryItem(0).getDisplayName());
    assertEquals("CombinedQueryCollection.getUserQueryItem failed:",
                 "There and Back Again",
                 collection.getUserQueryItem(1).getDisplayName());
  }

  public void testGetPredefinedQueryItem()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();
    // Predefined items are indexed from 0 to 4 and, like user items, are expected in alphabetical
    // display-name order.
    assertEquals("CombinedQueryCollection.getPredefinedQueryItem failed:",
                 "Abnormal Results",
                 collection.getPredefinedQueryItem(0).getDisplayName());
    assertEquals("CombinedQueryCollection.getPredefinedQueryItem failed:",
                 "Consult Follow-up",
                 collection.getPredefinedQueryItem(1).getDisplayName());
    assertEquals("CombinedQueryCollection.getPredefinedQueryItem failed:",
                 "Incomplete Orders",
                 collection.getPredefinedQueryItem(2).getDisplayName());
    assertEquals("CombinedQueryCollection.getPredefinedQueryItem failed:",
                 "Recent Activity",
                 collection.getPredefinedQueryItem(3).getDisplayName());
    assertEquals("CombinedQueryCollection.getPredefinedQueryItem failed:",
                 "Scheduled/Due Activity",
                 collection.getPredefinedQueryItem(4).getDisplayName());
  }

  public void testIsPredefinedItem()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();

    ISoftListItem item = collection.getPredefinedQueryItem(0);
    assertEquals("CombinedQueryCollection.isPredefinedItem failed:",
      true, collection.isPredefinedItem(item));

    item = collection.getUserQueryItem(0);
    assertEquals("CombinedQueryCollection.isPredefinedItem failed:",
      false, collection.isPredefinedItem(item));

    // A list item built here was never loaded into the collection, so it must be classified as
    // neither predefined nor user.
    item = new QueryListItem();
    assertEquals("CombinedQueryCollection.isPredefinedItem failed:",
      false, collection.isPredefinedItem(item));
  }

  public void testIsUserQuery()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();

    ISoftListItem item = collection.getUserQueryItem(0);
    assertEquals("CombinedQueryCollection.isUserQuery failed:",
      true, collection.isUserQuery(item));

    item = collection.getPredefinedQueryItem(0);
    assertEquals("CombinedQueryCollection.isUserQuery failed:",
      false, collection.isUserQuery(item));

    item = new QueryListItem();
    assertEquals("CombinedQueryCollection.isUserQuery failed:",
      false, collection.isUserQuery(item));
  }
  
  public void testSizes()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();
    // The 2 user plus 5 predefined queries give the total of 7 that setupRefresh waits for.
    assertEquals("CombinedQueryCollection.getUserDefinedQuerySize failed:",
                 2, collection.getUserDefinedQuerySize());
    assertEquals("CombinedQueryCollection.getPredefinedQuerySize failed:",
                 5, collection.getPredefinedQuerySize());
    assertEquals("CombinedQueryCollection.getSize failed:",
                 7, collection.getSize());
  }
  
  public void testIsQueryItem()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();
    // Null, unrelated objects, and a QueryListItem that the collection did not supply must all be
    // rejected. Only items taken from the collection count.
    assertEquals("CombinedQueryCollection.isQueryItem failed:",
                 false, collection.isQueryItem(null));
    assertEquals("CombinedQueryCollection.isQueryItem failed:",
                 false, collection.isQueryItem(new Object()));
    assertEquals("CombinedQueryCollection.isQueryItem failed:",
                 false, collection.isQueryItem(new String()));
    assertEquals("CombinedQueryCollection.isQueryItem failed:",
                 false, collection.isQueryItem(new QueryListItem()));
    assertEquals("CombinedQueryCollection.isQueryItem failed:",
                 true, collection.isQueryItem(collection.getPredefinedQueryItem(0)));
    assertEquals("CombinedQueryCollection.isQueryItem failed:",
                 true, collection.isQueryItem(collection.getUserQueryItem(0)));
  }

  public void testGetQuery()
    throws QueryCollectionException, InterruptedException
  {
    setupRefresh();
    
    // A non-null result is checked right away. The later assertion checks that, after a short
    // pause, the item itself carries the query object.
    IQuery query = collection.getQuery(collection.getUserQueryItem(0));
    assertNotNull("CombinedQueryCollection.getQuery failed: item null.", query);
    synchronized(Thread.currentThread())
    {
      Thread.currentThread().wait(300); // gives other threads a chance to run
    }
    assertNotNull("CombinedQueryCollection.getQuery failed: item null.", 
                  collection.getUserQueryItem(0).getItem());
  }
  
  public void testAddChangeListener()
    throws QueryCollectionException, InterruptedException
  {
    // The listener is added before refresh so that events raised while the items load are counted.
    collection.addChangeListener(l);
    setupRefresh();
    synchronized(Thread.currentThread())
    {
      // This allows up to another 9 seconds (30 × 300 ms) for notifications. The expected count of
      // seven equals the number of items in the collection.
      for (int i = 0; eventCount < 7 && i < 30; i++)
      {
        Thread.currentThread().wait(300); // gives other threads a chance to run
      }
    }
    assertEquals("CombinedQueryCollection.addChangeListener failed:",
                 7, eventCount); // number of listener notifications
  }
}
