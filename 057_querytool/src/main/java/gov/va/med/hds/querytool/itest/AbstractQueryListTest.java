/*
 * Exercises AbstractQueryList through IQueryList. Each test gets a fresh list from setUp, and
 * added items are kept sorted by display name rather than by insertion order or ID.
 * testRemoveElementAt, testRemoveElement and testAddListDataListener call testAddElement to fill
 * the list with three items, so they depend on its ordering. The anonymous listener turns list
 * events into three counters that testAddListDataListener resets and checks after pauses, which
 * lets it verify both delivery and that removeListener stops it.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.AbstractQueryList;
import gov.va.med.hds.querytool.IQueryList;
import gov.va.med.hds.querytool.IQueryListEvent;
import gov.va.med.hds.querytool.IQueryListListener;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryListException;
import gov.va.med.hds.querytool.SoftListException;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class AbstractQueryListTest extends TestCase
{
  private IQueryList      queryList;
  private int             addedCount;
  private int             removedCount;
  private int             changedCount;
  /**
   * Counts events by ID: 1 is added, 2 is removed and 3 is changed; any other ID matches no case
   * and changes no counter.
   */
  private IQueryListListener listener      = new IQueryListListener()
                                        {
                                          public void listChanged(IQueryListEvent e)
                                          {
                                            // 1 = added, 2 = removed, 3 = changed
                                            switch (e.getEventID())
                                            {
                                              case 1:
                                                addedCount++;
                                                break;
                                              case 2:
                                                removedCount++;
                                                break;
                                              case 3:
                                                changedCount++;
                                                break;
                                            }
                                          }
                                        };
                                          
  /**
   * Needed before each phase of a listener check, since the counters otherwise keep totals from
   * earlier operations.
   */
  private void resetCounts()
  {
    addedCount = 0;
    removedCount = 0;
    changedCount = 0;
  }

  /**
	 * Constructor for AbstractQueryListTest.
	 * @param arg0
	 */
	public AbstractQueryListTest(String arg0)
	{
		super(arg0);
	}

  /**
   * 
   * @param args
   */
  public static void main(String[] args)
  {
    TestRunner.run(AbstractQueryListTest.class);
  }
  
  protected void setUp() throws Exception
  {
    super.setUp();
    // A new list per test keeps items and listeners from leaking between tests.
    queryList = new AbstractQueryList();
  }

  /**
   * 
   * @throws SoftListException
   */
  public void testAddElement() throws SoftListException, QueryListException
  {
    // Inserted as zelda, about, descr, they must read back as about, descr, zelda, showing that
    // addElement places items by display name.
    queryList.addElement(new QueryID("id3"), "zelda");
    queryList.addElement(new QueryID("id2"), "about");
    queryList.addElement(new QueryID("id1"), "descr");
    
    assertEquals("AbstractQueryList.addElement failed:", 3, queryList.getSize());
    
    ISoftListItem testItem = queryList.getItemAt(0);
    assertEquals("AbstractQueryList.addElement failed:", "about", testItem.getDisplayName());
    
    testItem = queryList.getItemAt(1);
    assertEquals("AbstractQueryList.addElement failed:", "descr", testItem.getDisplayName());
    
    testItem = queryList.getItemAt(2);
    assertEquals("AbstractQueryList.addElement failed:", "zelda", testItem.getDisplayName());
  }
  
  /**
   * 
   * @throws SoftListException
   */
  public void testRemoveElementAt() throws SoftListException, QueryListException
  {
    testAddElement();
    
    // Starting from about, descr, zelda: removing index 0 leaves descr, zelda, then removing index
    // 1 drops zelda, so descr alone remains at index 0.
    queryList.removeElementAt(0);
    queryList.removeElementAt(1);
    
    ISoftListItem item = queryList.getItemAt(0);
    assertEquals("AbstractQueryList.addElement failed:", "descr", item.getDisplayName());
  }

  /**
   * 
   * @throws SoftListException
   */
  public void testRemoveElement() throws SoftListException, QueryListException
  {
    testAddElement();
    // A fresh QueryID instance is passed, so the list has to match IDs by value rather than by
    // reference; id1 is descr, which leaves about and zelda.
    queryList.removeElement(new QueryID("id1"));
    assertEquals("AbstractQueryList.removeElement failed:", 2, queryList.getSize());
    
    ISoftListItem testItem = queryList.getItemAt(0);
    assertEquals("AbstractQueryList.addElement failed:", "about", testItem.getDisplayName());
    
    testItem = queryList.getItemAt(1);
    assertEquals("AbstractQueryList.addElement failed:", "zelda", testItem.getDisplayName());
  }

  /**
   * 
   * @throws InterruptedException
   * @throws SoftListException
   * @throws QueryListException 
   */
  public void testAddListDataListener() throws SoftListException, InterruptedException, QueryListException
  {
    resetCounts();
    queryList.addListener(listener);
    
    // Three additions should produce exactly three added events and nothing else.
    testAddElement();
    // The wait serves as a timed pause of up to 500 ms, giving any event delivery that is not
    // synchronous time to reach the counters.
    synchronized (Thread.currentThread())
    {
      Thread.currentThread().wait(500);
    }
    
    assertEquals("AbstractQueryList.addListDataListener failed:", 3, addedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, removedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, changedCount);
    
    resetCounts();
    // One removal from the three items should count once as removed.
    queryList.removeElementAt(0);
    synchronized (Thread.currentThread())
    {
      Thread.currentThread().wait(500);
    }
    
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, addedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 1, removedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, changedCount);
    
    // After detaching, a further removal must leave every counter at zero.
    queryList.removeListener(listener);
    resetCounts();
    queryList.removeElementAt(0);
    synchronized (Thread.currentThread())
    {
      Thread.currentThread().wait(500);
    }
    
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, addedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, removedCount);
    assertEquals("AbstractQueryList.addListDataListener failed:", 0, changedCount);
  }

  /**
   * 
   * @throws QueryListException 
   * @throws SoftListException 
   *
   */
  public void testIndexOf() throws SoftListException, QueryListException
  {
    queryList.addElement(new QueryID("34"), "query one");
    assertEquals("QueryListItem.indexOf failed:", 0, queryList.indexOf(new QueryID("34")));
    
    // "one query" sorts before "query one", so adding it shifts id 34 from index 0 to 1 and puts
    // id 44 at 0; indexOf therefore reports the current sorted position, not the insertion order.
    queryList.addElement(new QueryID("44"), "one query");
    
    assertEquals("QueryListItem.indexOf failed:", 1, queryList.indexOf(new QueryID("34")));
    assertEquals("QueryListItem.indexOf failed:", 0, queryList.indexOf(new QueryID("44")));
  }

}
