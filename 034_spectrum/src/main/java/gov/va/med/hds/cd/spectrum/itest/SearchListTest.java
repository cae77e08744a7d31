/*
 * Drives a SearchList shown in a real frame: the row count it can show, how it handles selection,
 * and whether a mouse click fires a long-list event. setUp fills the list with three strings,
 * packs the frame to a 200 by 200 preferred size and shows it before each test. The mouse test and
 * its listener use the test thread's monitor to pass the fired event from the event thread back to
 * the waiting test.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.ISearchList;
import gov.va.med.hds.cd.spectrum.longlist.SearchList;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import junit.extensions.jfcunit.eventdata.MouseEventData;
import junit.textui.TestRunner;

/**
 * <bold>SearchListTest</bold> contains tests for the <bold>SearchList</bold>
 * class.
 *
 * @see gov.va.med.hds.cd.spectrum.longlist.SearchList
 */
public class SearchListTest
    extends AbstractJFCTestCase
{
    /**
     * Creates a new SearchListTest instance
     *
     * @param name the name of the test
     */
    public SearchListTest ( String name )
    {
        super ( name );
    }

    public static void main ( String[] args )
    {
        TestRunner.run ( SearchListTest.class );
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();
        // The listener and the mouse test synchronize on this thread object, so it must be set
        // before any event can fire.
        testThread = Thread.currentThread ();
        frame = new JFrame ( "SearchListTest" );
        searchList = new SearchList ();
        // searchList is typed as ISearchList, so it is cast to a component to add it to the frame
        // and size it.
        frame.getContentPane ().add ( (JComponent) searchList );
        ((JComponent)searchList).setPreferredSize ( new Dimension ( 200, 200 ) );
        DefaultListModel model = new DefaultListModel ();
        model.addElement ( new String ( "Line 1" ) );
        model.addElement ( new String ( "Entry #2" ) );
        model.addElement ( new String ( "Object -3" ) );
        searchList.setModel ( model );
        frame.pack ();
        frame.show ();
        flushAWT ();
    }
    public void testGetVisibleRowSize ()
    {
        // 11 is the row count expected at the 200-pixel preferred height set in setUp.
        assertEquals ( "SearchList.getVisibleRowSize failed:",
            11, searchList.getVisibleRowSize () );
    }
    /**
     * The search list is expected to keep single selection even when
     * another mode is requested.
     */
    public void testSetListSelectionModel ()
    {
        ((JList)searchList).setSelectionModel 
            ( new DefaultListSelectionModel () );
        ((JList)searchList).setSelectionMode ( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        // Neither a new selection model nor an explicit request for multiple-interval mode may
        // change the list's single-selection mode.
        assertEquals ( "SearchList selection model changes failed:",
            ListSelectionModel.SINGLE_SELECTION, ((JList)searchList).getSelectionMode () );
    }
    public void testGetSelectedRow ()
    {
        // No row is selected just after setUp, so -1 is expected.
        assertEquals ( "SearchList.getSelectedRow failed:", 
            -1, searchList.getSelectedRow () );
    }
    public void testSetSelectedRow ()
    {
        searchList.setSelectedRow ( 0 );
        assertEquals ( "SearchList.setSelectedRow failed:", 
            0, searchList.getSelectedRow () );
        // Moving from row 0 to row 2 checks that the selection is replaced, not added to.
        searchList.setSelectedRow ( 2 );
        assertEquals ( "SearchList.setSelectedRow failed:", 
            2, searchList.getSelectedRow () );
    }
    public void testMouseSelection ()
        throws Exception
    {
        searchList.addLongListListener ( listener );
        //send a single mouse click and let listener catch the event
        MouseEventData data =
            new MouseEventData ( this, (JList)searchList, 1 );

        data.setPosition ( 8 );
        data.setReferencePoint ( new Point ( 5, 5 ) );

        // Cleared before the click so that an event from an earlier action cannot satisfy the
        // assertion.
        event = null;
        helper.enterClickAndLeave ( data );
        synchronized ( testThread )
            {
                // Checking event while holding the monitor means that if the listener already ran,
                // the test does not wait. Otherwise it waits at most 200 ms for the listener's
                // notifyAll.
                if ( event == null )
                    testThread.wait ( 200 );
            }
        assertNotNull ( "SearchList mouse selection event failed: null event.", 
            event );
    }
    /** Thread used during testing event playback */
    private Thread testThread;
    /** Reference to the search list used in the test */
    private ISearchList searchList;
    /** Event received from search list */
    private ILongListEvent event;
    /** Listener attached to search list */
    private ILongListComponentListener listener = new ILongListComponentListener ()
        {
            public void actionPerformed ( ILongListEvent e )
            {
                // Setting event and calling notifyAll under the same lock that the test uses for
                // its check keeps a wakeup from being lost between the check and the wait.
                synchronized ( testThread )
                    {
                        event = e;
                        testThread.notifyAll ();
                    }
            }
        };
}
