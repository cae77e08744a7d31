/*
 * Checks DesktopLayout as a log4j Layout: it must report that it does not ignore throwables, and
 * formatting an ERROR event that carries an exception must give text longer than 200 characters.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.runtime.logging.log4j.internal.DesktopLayout;

import junit.textui.TestRunner;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

public class DesktopLayoutTest extends RuntimeTestCase {
	private Layout layout;
	
	/**
	 * Constructor for DesktopLayoutTest.
	 * 
	 * @param name
	 */
	public DesktopLayoutTest(String name) {
		super(name);
	}

    public static void main(String[] args) {
        TestRunner.run(DesktopLayoutTest.class);
    }

	/* (non-Javadoc)
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// A new layout for each test, so no state carries over between test methods.
		layout = new DesktopLayout();
	}

	public void testIgnoresThrowable() {
		boolean ignoresThrowable = layout.ignoresThrowable();
		
		assertFalse(
			"DesktopLayout.ignoresThrowable failed: expected FALSE", 
			ignoresThrowable);
	}
	
	public void testFormatLoggingEvent() {
		Throwable error = new Exception("TEST EXCEPTION");
		LoggingEvent event = 
			new LoggingEvent(
				getClass().getName(), 
				Logger.getLogger(getClass()), 
				System.currentTimeMillis(),
				Priority.ERROR,
				"message",
				error);
		
		String message = layout.format(event);
		// The message is only 7 characters, so passing needs the layout to add well over 190
		// characters of its own output for this event.
		assertTrue(
			"DesktopLayout.format failed: unexpected message length",
			message.length() > 200);
	}

}
