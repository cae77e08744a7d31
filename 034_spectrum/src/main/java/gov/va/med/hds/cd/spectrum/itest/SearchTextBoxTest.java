/*
 * Sends keystrokes to a SearchTextBox shown in a frame and checks which keys fire long-list
 * events, with which IDs, and which keys change the text. Each of the three private helpers clears
 * event, sends one key, waits 550 ms on the test thread's monitor and then asserts on event. The
 * listener stores the event without notifying, so each wait always runs its full length. Other
 * tests check that '^' is refused without an event and that the text never grows past 80
 * characters.
 */
package gov.va.med.hds.cd.spectrum.itest;

import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.ISearchTextBox;
import gov.va.med.hds.cd.spectrum.longlist.SearchTextBox;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import junit.extensions.jfcunit.eventdata.KeyEventData;
import junit.textui.TestRunner;

/**
 * <bold>SearchTextBoxTest</bold> unit tests for the <bold>SearchTextBox</bold>
 * class.
 *
 * @see gov.va.med.hds.cd.spectrum.longlist.SearchTextBox
 */
public class SearchTextBoxTest
    extends AbstractJFCTestCase
{
    /**
     * Creates a new SearchTextBoxTest object
     *
     * @param name the name of the test
     */
    public SearchTextBoxTest ( String name )
    {
        super ( name );
    }
    
    public static void main ( String[] args )
    {
        TestRunner.run ( SearchTextBoxTest.class );
    }

    protected void setUp()
        throws Exception
    {
        super.setUp();
        testThread = Thread.currentThread ();
        frame = new JFrame ( "SearchTextBoxTest" );
        textBox = new SearchTextBox ();
        frame.getContentPane ().add ( (JComponent) textBox );
        frame.pack ();
        frame.show ();
        flushAWT ();
    }
    /**
     *
     * @throws Exception
     */
    public void testSpecialKeys()
        throws Exception
    {
        // The listener must be attached before any key is sent, or every event check would see
        // null.
        textBox.addLongListListener ( listener );
        // Gives the box some text, so the arrow, home and end keys have room to move the caret.
        textBox.setText ( "testSpecialKeys" );
        //test for movement events which should not fire
        testNullEvent ( KeyEvent.VK_RIGHT, "right arrow" );
        testNullEvent ( KeyEvent.VK_LEFT, "left arrow" );
        testNullEvent ( KeyEvent.VK_HOME, "home" );
        testNullEvent ( KeyEvent.VK_END, "end" );
        //test for events which should fire
        testEvent ( KeyEvent.VK_X, NO_MODIFIER, "x",
            7 );        
        testEvent ( KeyEvent.VK_DOWN, NO_MODIFIER,
            "down arrow", 2 );
        testEvent ( KeyEvent.VK_UP, NO_MODIFIER, "up arrow",
            1 );
        testEvent ( KeyEvent.VK_PAGE_UP, NO_MODIFIER, "page up",
            3 );
        testEvent ( KeyEvent.VK_PAGE_DOWN, NO_MODIFIER, "page down",
            4 );
        testEvent ( KeyEvent.VK_ENTER, NO_MODIFIER, "enter",
            8 );
        //test for screen movement with control key
        testEvent ( KeyEvent.VK_HOME, KeyEvent.CTRL_MASK, "ctrl-home",
            5 );
        testEvent ( KeyEvent.VK_END, KeyEvent.CTRL_MASK,  "ctrl-end",
            6 );
        //test for event which should not fire
        testNoEvent ( KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, "shift-tab" );
        testNoEvent ( KeyEvent.VK_TAB, NO_MODIFIER, "tab" );
        testNoEvent ( KeyEvent.VK_A, KeyEvent.ALT_MASK, "alt-A" );
    }
    /**
     *
     * @param keyID
     * @param modifier
     * @param keyName
     * @throws Exception
     */
    private void testNoEvent ( int keyID, int modifier, String keyName )
        throws Exception
    {
        KeyEventData data = new KeyEventData ( this, (JComponent)textBox,
            keyID, modifier, 0L );
        // Cleared before sending the key, so a null event afterward means this key fired nothing.
        event = null;
        helper.sendKeyAction ( data );
        synchronized ( testThread )
            {
                // wait must hold the monitor, so it sits inside the synchronized block. Nothing
                // notifies this thread, so this is a fixed 550 ms pause that gives a late event
                // time to arrive.
                testThread.wait ( 550 );
            }
        assertNull ( new StringBuffer ( "SearchTextBox '" )
            .append ( keyName )
            .append ( "' key raised an unexpected event." ).toString (), event );
    }
    /**
     *
     * @param keyID
     * @param modifier
     * @param keyName
     * @param eventID
     * @throws Exception
     */
    private void testEvent
        ( int keyID, int modifier, String keyName, int eventID )
        throws Exception
    {
        KeyEventData data = new KeyEventData ( this, (JComponent)textBox,
            keyID, modifier, 0L );
        event = null;
        helper.sendKeyAction ( data );
        synchronized ( testThread )
            {
                testThread.wait ( 550 );
            }
        assertNotNull ( new StringBuffer ( "SearchTextBox '" )
            .append ( keyName )
            .append ( "' key did not raise an event." ).toString (), event );
        // Reached only when an event arrived. The key must then produce exactly the expected ID.
        assertEquals ( new StringBuffer
            ( "SearchTextBox incorrect eventID for '" )
            .append ( keyName ).append ( "' key:" ).toString (),
            eventID, event.getID () );
    }
    
    private void testNullEvent ( int keyID, String keyName )
        throws Exception
    {
        // Unlike the other two helpers, this one builds the key event without a modifier argument
        // and sends a bare key.
        KeyEventData data = new KeyEventData ( this, (JComponent)textBox,
            keyID );
        event = null;
        helper.sendKeyAction ( data );
        synchronized ( testThread )
            {
                testThread.wait ( 550 );
            }
        assertNull ( new StringBuffer ( "SearchTextBox '" )
            .append ( keyName )
            .append ( "' key raised an event." ).toString (), event );
    }

    /**
     * Test for adding an invalid character.
     *
     * @throws Exception
     */
    public void testAddingInvalidCharacter()
        throws Exception
    {
        // send a '^' character
        KeyEventData data = new KeyEventData ( this, (JComponent)textBox, 
            KeyEvent.VK_CIRCUMFLEX );
        // The listener is attached here because the assertion below needs to know whether this key
        // fired anything.
        textBox.addLongListListener ( listener );
        event = null;
        helper.sendKeyAction ( data );
        synchronized ( testThread )
            {
                testThread.wait ( 250 );
            }
        // The box started empty, so a length of 0 shows that '^' was not inserted.
        assertEquals ( "SearchTextBox accepted a '^' in error.",
            0, textBox.getText ().length () );
        assertNull ( "SearchTextBox threw an event for an invalid character.",
            event );
    }
    /**
     * Test for entry character limit
     *
     * @throws Exception
     */
    public void testEntryLength()
        throws Exception
    {
        // The two literals are 41 and 39 characters long, so the box starts with exactly 80
        // characters.
        textBox.setText ( "01234567890123456789012345678901234567890" +
            "123456789012345678901234567890123456789" );
        KeyEventData data = new KeyEventData ( this, (JComponent)textBox, 
            KeyEvent.VK_0 );
        // Two more '0' keys are sent, yet the length must stay at 80, which shows that input past
        // 80 characters is refused.
        helper.sendKeyAction ( data );
        helper.sendKeyAction ( data );
        assertEquals ( "SearchTextBox accepted too many characters.",
            80, textBox.getText ().length () );
    }
    /** Thread used to send and receive keystrokes and events */
    private Thread testThread;
    /** The text box being tested */
    private ISearchTextBox textBox;
    /** Listener attached to the text box */
    private ILongListComponentListener listener = new ILongListComponentListener ()
        {
            public void actionPerformed ( ILongListEvent e )
            {
                // Only stores the event, without locking or notifying. The helpers rely on the
                // full length of their waits to read it.
                event = e;
            }
        };
    /** The event fired as a result of testing */
    private ILongListEvent event;
    /** Symbol used to indicate no modifier will be used */
    private static final int NO_MODIFIER = 0;
}
