/*
 * Tests SensitiveAdapter by making the test class itself the ISensitiveList model that the adapter
 * wraps. setUp fills a list of ten items and calls setModel(this), which is expected to register
 * an ActionListener through addActionListener. fireChange then calls that listener to simulate a
 * model change. The data listener in testFireCheckChange records each event and wakes the waiting
 * test thread through notifyThread, with the test thread object serving as the shared monitor. The
 * other ISensitiveList methods do nothing.
 */
package gov.va.med.hds.querytool.ui.test;

import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.PrivacyLevel;
import gov.va.med.hds.querytool.SensitiveListItem;
import gov.va.med.hds.querytool.ui.SensitiveAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test class SensitiveAdapter.
 * 
 * 
 */
public class SensitiveAdapterTest extends TestCase implements ISensitiveList {
   private SensitiveAdapter adapter;
   private List list;
   /**
    * Holds at most one listener, the one the adapter registered. A later addActionListener
    * replaces it, and fireChange does nothing while it is null.
    */
   private ActionListener listener;
   private List eventList;
   /**
    * Both the waiter and the notifier synchronize on this thread object, because wait and notify
    * need its monitor held.
    */
   private Thread testThread;

   public SensitiveAdapterTest( String name ) {
      super( name );
   }

   public static void main( String[] args ) {
      junit.textui.TestRunner.run( SensitiveAdapterTest.class );
   }

   /*
    * @see TestCase#setUp()
    */
   protected void setUp() throws Exception {
      super.setUp();
      this.adapter = new SensitiveAdapter();
      list = new ArrayList();
      // Builds ten items whose patient IDs run from "0" to "9", with second values n0 to n9.
      // testGetSize and testGetElementAt depend on this count and order.
      for ( int i = 0; i < 10; i++ ) {
         ISensitiveListItem item = new SensitiveListItem( Integer
                  .toString( i ), "n" + Integer.toString( i ),
                  new PrivacyLevel( "Own Record - Access Denied" ), false );
         list.add( item );
      }
      eventList = new ArrayList();
      testThread = Thread.currentThread();
      // setModel runs only after the list and testThread are ready, so any listener registration
      // or event it triggers finds them set.
      adapter.setModel( this );
   }

   /**
    * Runs on the event thread. Holding the monitor is required here, or notify throws
    * IllegalMonitorStateException.
    */
   private void notifyThread() {
      synchronized ( testThread ) {
         testThread.notify();
      }
   }

   public void testFireCheckChange() throws InterruptedException {
      ListDataListener dataListener = new ListDataListener() {
         public void intervalAdded( ListDataEvent e ) {
            eventList.add( e );
            Assert.assertTrue(
                  "SensitiveAdapter is not using the Swing event thread.",
                  SwingUtilities.isEventDispatchThread() );
            notifyThread();
         }

         public void intervalRemoved( ListDataEvent e ) {
            eventList.add( e );
            Assert.assertTrue(
                  "SensitiveAdapter is not using the Swing event thread.",
                  SwingUtilities.isEventDispatchThread() );
            notifyThread();
         }

         public void contentsChanged( ListDataEvent e ) {
            eventList.add( e );
            Assert.assertTrue(
                  "SensitiveAdapter is not using the Swing event thread.",
                  SwingUtilities.isEventDispatchThread() );
            notifyThread();
         }
      };
      // Registered before the change, so the single event fired below is recorded.
      adapter.addListDataListener( dataListener );
      ISensitiveListItem item = new SensitiveListItem( "fred", "jones",
            new PrivacyLevel( "Sensitive" ), false );
      list.add( item );
      fireChange();
      /*
       * Wait for 200 milliseconds before testing results.
       */
      synchronized ( testThread ) {
         // Returns as soon as notifyThread runs or after 200 ms, whichever comes first. If no
         // event arrives in time, the count below is 0 and the test fails.
         testThread.wait( 200 );
      }
      // One fireChange must produce exactly one list data event, whichever of the three callbacks
      // receives it.
      assertEquals( "SensitiveAdapter fired too many events.", 1, eventList
            .size() );
   }

   public void testGetSize() {
      assertEquals( "SensitiveAdapter.getSize failed:", 10, adapter.getSize() );
   }

   public void testGetElementAt() {
      assertEquals( "SensitiveAdapter.getSize failed:", "9",
            ( ( ISensitiveListItem ) adapter.getElementAt( 9 ) ).getPatientID()
                  .toString() );
   }

   public void testSetModel() {
      assertNotNull( "SensitiveAdapter setup failed: no listener registered.",
            listener );
      // Detaching the model is expected to call removeActionListener with the same listener, which
      // clears the field.
      adapter.setModel( null );
      assertNull(
            "SensitiveAdapter.setModel failed: listener not removed.",
            listener );
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#getItem(int)
    */
   public ISensitiveListItem getItem( int index ) {
      // Valid indexes run from 0 to size - 1; with ten items, index 10 or -1 returns null instead
      // of throwing.
      if ( index >= 0 && index <= list.size() - 1 )
         return ( ISensitiveListItem ) list.get( index );
      else
         return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#getSize()
    */
   public int getSize() {
      return list.size();
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#addActionListener(java.awt.event.ActionListener)
    */
   public void addActionListener( ActionListener listener ) {
      this.listener = listener;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * ISensitiveList#removeActionListener(java.awt.event.ActionListener)
    */
   public void removeActionListener( ActionListener listener ) {
      // Compared by identity, so only the registered instance clears the field; passing any other
      // listener leaves it in place.
      if ( listener == this.listener )
         this.listener = null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#removeAllListeners()
    */
   public void removeAllListeners() {
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#isChanging()
    */
   public boolean isChanging() {
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#clearList()
    */
   public void clearList() {
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#setChanging(boolean)
    */
   public void setChanging( boolean value ) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#checkAll()
    */
   public void checkAll() {
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#clearAllChecks()
    */
   public void clearAllChecks() {
   }

   /*
    * (non-Javadoc)
    * 
    * @see ISensitiveList#add(ISensitiveListItem)
    */
   public void add( ISensitiveListItem listItem ) {
   }

   /**
    * Fires model change events by notifying listeners.
    */
   private void fireChange() {
      if ( listener != null ) {
         // Uses event id 0 and a null command, with this model as the source.
         ActionEvent event = new ActionEvent( this, 0, null );
         listener.actionPerformed( event );
      }
   }
}
