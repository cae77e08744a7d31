/*
 * Tests the Swing list adapter AvailableColumnList by making the test itself its
 * IAvailableColumnsList model. setUp hands this to setAvailableColumnModel, and the adapter's
 * getSize and getElementAt are then answered from the list field through size and get.
 * addListDataListener stores the listener the adapter registers in dummyListener. testChangedEvent
 * fires events straight into that listener and checks what the adapter forwards to its own
 * listeners, and on which thread.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.ui.AvailableColumnList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.textui.TestRunner;

public class AvailableColumnListTest extends MAbstractTestCase implements IAvailableColumnsList
{
  private AvailableColumnList columnList;
  private List           list;
  /**
   * Kept so the tests can pause on it with timed waits.
   */
  private Thread         testThread;
  private ListDataListener listener;
  private List           eventList;
  /**
   * Set only through addListDataListener; testChangedEvent calls it directly, so the adapter must
   * have registered it by then.
   */
  private ListDataListener dummyListener;
  
  /**
	 * Constructor for AvailableColumnListTest.
	 * @param arg0
	 */
	public AvailableColumnListTest(String arg0)
	{
		super(arg0);
	}

  /**
   * 
   * @param args
   */
  public static void main(String[] args)
  {
    TestRunner.run(AvailableColumnListTest.class);
  }
  
  protected void setUp() throws Exception
  {
    super.setUp();
    
    columnList = new AvailableColumnList();
    columnList.setAvailableColumnModel(this);
    list = new ArrayList();
    
    testThread = Thread.currentThread();
  }

  public void testGetSize()
  {
    assertEquals("AvailableColumnList.getSize() failed:", 0, columnList.getSize());
    setupRows(1);  // only show 1 element
    assertEquals("AvailableColumnList.getSize() failed:", 1, columnList.getSize());
    
    // setupRows appends rather than replaces, so 1 + 9 gives 10.
    setupRows(9);  // increase to 10 elements
    assertEquals("AvailableColumnList.getSize() failed:", 10, columnList.getSize());
  }

  /**
   * Puts "rows" of info in list.
   */
  private void setupRows(int rows)
  {
    // Each field's values come from x: for example, x = 0 gives width 100 and texts ending in 0.
    // Because x restarts at 0 on every call, repeated calls add fields with the same values.
    for (int x = 0; x < rows; x++)
    {
      IDisplayField field = new DisplayField();
      
      field.setColumnWidth(100 + x);
      field.setDisplayText("displayText" + Integer.toString(x));
      field.setID("wow" + Integer.toString(x));
      field.setListDisplayName("listDisplayName" + Integer.toString(x));
      field.setSampleData(new String[] { "fred" + Integer.toString(x), "jane" + Integer.toString(x)});
      field.setSortType("aaa" + Integer.toString(x));
      list.add(field);
    }
  }
  
  public void testGetElementAt()
  {
    setupRows(1);
    assertEquals("AvailableColumnList.getElementAt() failed:",
      "displayText0", ((IDisplayField)columnList.getElementAt(0)).getDisplayText());
      
    // The second call appends displayText0 to displayText4 at indices 1 to 5, so index 5 holds
    // displayText4.
    setupRows(5);  // add 5 more rows, 6 in total
    assertEquals("AvailableColumnList.getElementAt() failed:",
      "displayText4", ((IDisplayField)columnList.getElementAt(5)).getDisplayText());
  }

  public void testChangedEvent() throws InterruptedException
  {
    eventList = new ArrayList();
    
    listener = new ListDataListener()
    {
      public void intervalAdded(ListDataEvent e)
      {
        saveEvent(e);
      }

      public void intervalRemoved(ListDataEvent e)
      {
        saveEvent(e);
      }

      public void contentsChanged(ListDataEvent e)
      {
        saveEvent(e);
      }
      
      // Records every event type alike and fails when delivery is off the event dispatch thread,
      // since the adapter is expected to forward events on the Swing thread.
      private void saveEvent(ListDataEvent e)
      {
        eventList.add(e);
        if (!SwingUtilities.isEventDispatchThread())
        {
          Assert.fail("AvailableColumnList listener failed: not using the swing thread.");
        }
      }
    };
    
    // A timed pause before checking that nothing arrived while no listener was attached.
    synchronized(testThread)
    {
      testThread.wait(100);
    }
    
    assertEquals("AvailableColumnList listener add/remove failed:",
      0, eventList.size());
      
    columnList.addListDataListener(listener);
    
    // Type 0 is ListDataEvent.CONTENTS_CHANGED; the distinct indices 12345 and 54321 let the
    // assertions show that the forwarded event keeps the source event's type and range.
    ListDataEvent dummyEvent = new ListDataEvent(this, 0, 12345, 54321);
    dummyListener.contentsChanged(dummyEvent);
    
    synchronized(testThread)
    {
      testThread.wait(100);
    }
    
    assertEquals("AvailableColumnList listener add/remove failed:",
      1, eventList.size());
    assertEquals("AvailableColumnList listener add/remove failed:",
      12345, ((ListDataEvent)eventList.get(0)).getIndex0());
    assertEquals("AvailableColumnList listener add/remove failed:",
      54321, ((ListDataEvent)eventList.get(0)).getIndex1());
    assertEquals("AvailableColumnList listener add/remove failed:",
      ListDataEvent.CONTENTS_CHANGED, ((ListDataEvent)eventList.get(0)).getType());
    
    // After removal the adapter must forward nothing, even though dummyListener stays callable
    // because this model's removeListDataListener does nothing.
    columnList.removeListDataListener(listener);
    
    eventList.clear();
    
    dummyEvent = new ListDataEvent(this, 1, 12345, 54321);
    dummyListener.contentsChanged(dummyEvent);
        
    synchronized(testThread)
    {
      testThread.wait(100);
    }
    
    assertEquals("AvailableColumnList listener add/remove failed:",
      0, eventList.size());
  }
  
  public void addListDataListener(ListDataListener l)
  {
    dummyListener = l;
  }
  
  public void removeListDataListener(ListDataListener l)
  {
    // no op...
  }
  
  /**
   * Returns null for indices outside 0..size-1 instead of throwing.
   */
  public IDisplayField get(int index)
  {
    if (index < 0 || index > list.size() - 1)
    {
      return null;     
    }
    return (IDisplayField)list.get(index);
  }
  
  public int size()
  {
    return list.size();
  }
  
  public void setModel(IQuery model)
  {
    // noop...
  }
  
  public void setRuntime(IRuntimeContext runtime)
  {
   // no op...
  }
  
  /**
   * Reports index 0 whatever the item.
   */
  public int indexOf(IDisplayField item)
  {
    return 0;
  }
  
  /**
   * Returns the same object as get, not a separate one.
   */
  public IDisplayField getMutable(int index)
  {
    return get(index);
  }
}
