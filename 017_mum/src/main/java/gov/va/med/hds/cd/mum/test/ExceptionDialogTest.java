/*
 * Drives the exception dialog through JFCUnit. createDialog calls showExceptionDialog on a
 * separate ModalThread, which leaves the test thread free. It waits for the thread to signal
 * start, sleeps and flushes AWT, then finds the window by name for the test to inspect. tearDown
 * clicks OK to close the dialog, rethrows any exception the thread caught, and interrupts the
 * thread if it is still alive.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTextArea;

import junit.extensions.jfcunit.JFCTestCase;
import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.eventdata.MouseEventData;

public class ExceptionDialogTest extends JFCTestCase {

	/**
	 * The three messages cover a couple of words, one sentence and a multi-sentence text. Each is
	 * expected back unchanged in the dialog's text area.
	 */
	private static final String SHORT_MESSAGE =
		"This is a single sentence short message.";
	private static final String VERY_SHORT_MESSAGE = "Very short";
	/**
	 * Passed as the dialog's first argument and also used as the window name that createDialog
	 * searches for.
	 */
	private static final String DIALOG_NAME = "Test Box";
	private static final String LONG_MESSAGE =
		"This is the beginning of a long message. " +
		"This is the continuation of a long mesage." +
		"This is the continuation of a long mesage." +
		"This is the continuation of a long mesage." +
		"This is the continuation of a long mesage." +
		"This is the continuation of a long mesage." +
		"This is the continuation of a long mesage." +
		"This is the continuation of a long mesage." +
		"This is the end of a long message";
	private Thread modalThread = null;
	/**
	 * Set by ModalThread when showExceptionDialog throws, and rethrown on the test thread by
	 * checkException.
	 */
	private Exception lastException = null;
	private TestHelper helper = null;
	// Have we completed the test normally?
	private boolean normalExit = false;
	/**
	 * Volatile because ModalThread sets it and the test thread polls it in a loop. Without that,
	 * the loop might never see the change.
	 */
	private volatile boolean started = false;
	private Window win = null;

	public ExceptionDialogTest(String name) {
		super( name );
	}

	/**
	 * Shows the dialog directly on the calling thread for a manual look, outside JUnit.
	 */
	public static void main(String[] args) {
		Exception e =
			new Exception(
				"This is the beginning of a long message. "
					+ "This is the continuation of a long mesage."
					+ "This is the continuation of a long mesage."
					+ "This is the continuation of a long mesage."
					+ "This is the continuation of a long mesage."
					+ "This is the continuation of a long mesage."
					+ "This is the continuation of a long mesage."
					+ "This is the continuation of a long mesage."
					+ "This is the end of a long message" );

		ExceptionDialog.showExceptionDialog(
			DIALOG_NAME,
			e.getMessage(),
			e );
	}

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		helper = new JFCTestHelper();
		// Clears any exception left from an earlier test, so checkException reports only this one.
		lastException = null;
	}

	public void testVeryShortMessage() throws Exception {
		win = createDialog( VERY_SHORT_MESSAGE );
		assertNotNull( "Dialog " + DIALOG_NAME + " not found:", win );
		// Index 0 takes the first text area in the window, which the tests expect to hold the
		// message.
		JTextArea field =
			(JTextArea) TestHelper.findComponent(
				JTextArea.class,
				win,
				0 );
		assertNotNull( "Could not find message field", field );
		assertEquals( "message field text was wrong", field.getText(), VERY_SHORT_MESSAGE );
	}
	public void testShortMessage() throws Exception {
		win = createDialog( SHORT_MESSAGE );
		assertNotNull( "Dialog " + DIALOG_NAME + " not found:", win );
		JTextArea field =
			(JTextArea) TestHelper.findComponent(JTextArea.class, win, 0);
		assertNotNull( "Could not find message field", field );
		assertEquals( "message field text was wrong", field.getText(), SHORT_MESSAGE );
	}

	public void testLongerMessage() throws Exception {
		win = createDialog( LONG_MESSAGE );
		assertNotNull( "Dialog " + DIALOG_NAME + " not found:", win );
		JTextArea field =
			(JTextArea) TestHelper.findComponent(JTextArea.class, win, 0);
		assertNotNull( "Could not find message field", field );
		assertEquals( "message field text was wrong", field.getText(), LONG_MESSAGE );
	}

	public void testDetails() throws Exception {
		win = createDialog( VERY_SHORT_MESSAGE );
		assertNotNull( "Dialog " + DIALOG_NAME + " not found:", win );
		JButton details =
			(JButton) JFCTestHelper.findNamedComponent(JButton.class, "Details", win, 0);
		assertNotNull( "Could not find the Details button", details );
		// Clicks Details twice, then tearDown closes the dialog with OK. The test passes as long
		// as no exception surfaces.
		helper.enterClickAndLeave( new MouseEventData( this, details ) );
		helper.enterClickAndLeave( new MouseEventData( this, details ) );
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		// win is the window found by the test that just ran. Clicking its OK button is what closes
		// the dialog so ModalThread's call can return.
		JButton okButton =
			(JButton) JFCTestHelper.findNamedComponent(JButton.class, "OK", win, 0);
		assertNotNull( "Could not find the OK button", okButton );
		helper.enterClickAndLeave( new MouseEventData( this, okButton ) );

		checkException();

		// If the thread is still inside the dialog call, interrupt it so it does not outlive the
		// test.
		if (modalThread.isAlive()) {
			modalThread.interrupt();
		}

		modalThread = null;
		helper = null;
		JFCTestHelper.cleanUp( this );

		super.tearDown();
	}

	/**
	 * Calls showExceptionDialog off the test thread and reports back through the owner's fields
	 * rather than by a return value.
	 */
	static class ModalThread extends Thread {

		private Exception exception;
		private final ExceptionDialogTest owner;

		public ModalThread(
			ExceptionDialogTest owner,
			String threadName,
			Exception e) {
			super();
			this.owner = owner;
			setName( threadName );
			exception = e;
		}

		public void run() {
			try {
				// started is set before the call, so createDialog can stop polling without waiting
				// for the dialog call to return.
				owner.lastException = null;
				owner.started = true;
				ExceptionDialog.showExceptionDialog(
					DIALOG_NAME,
					exception.getMessage(),
					exception );
				owner.normalExit = true;
			} catch (Exception e) {
				owner.lastException = e;
			}
		}
	}

	private void checkException() throws Exception {
		if (lastException != null) {
			throw lastException;
		}
	}

	private Window createDialog(String message)
		throws InterruptedException, Exception {
		modalThread =
			new ModalThread(this, "Modal Thread", new Exception( message ));

		modalThread.start();
		Thread.yield();

		// Poll until the thread has begun. The fixed 2-second sleep and flushAWT then give the
		// dialog time to appear and pending events time to run.
		while (!started) {
			Thread.sleep( 50 );
		}
		Thread.sleep( 2000 );
		flushAWT();

		// Fails early if showExceptionDialog threw before any window could be searched for.
		checkException();

		Window[] wins = TestHelper.getAllWindows();
		Window w = null;
		for (int i = 0; i < wins.length; ++i) {
			// Takes the first window whose name equals DIALOG_NAME. If none matches, null is
			// returned, which the tests catch with assertNotNull.
			if (wins[i].getName().equals( DIALOG_NAME )) {
				w = wins[i];
				break;
			}
		}

		return w;
	}

}
