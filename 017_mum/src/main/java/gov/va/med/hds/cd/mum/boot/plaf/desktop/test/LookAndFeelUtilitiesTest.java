/*
 * Exercises LookAndFeelUtilities by switching the global Swing look and feel between the
 * platform's system one and DesktopLookAndFeel, and checking which colors the utility methods
 * return under each. UIManager state is shared by every test in the JVM, so most tests follow a
 * set, check, restore order: install DesktopLookAndFeel, expect its fixed theme colors, then
 * reinstall the system look and feel and expect a fallback to that look and feel's colors. setUp
 * records the system look-and-feel class name before each test, and every test except the window
 * title one runs its checks only when that name is the Windows look and feel.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.ColorUIResource;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

public class LookAndFeelUtilitiesTest extends TestCase {

	/**
	 * setUp replaces this before every test, and the guards in the tests compare against it to
	 * decide whether to run.
	 */
	String windowsLnFClassName =  "";

	
	public LookAndFeelUtilitiesTest(String name) {
		super(name);
	}
	

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Reads the platform default class name, not the look and feel currently installed, so
		// earlier tests that switched look and feel do not change it.
		windowsLnFClassName = UIManager.getSystemLookAndFeelClassName();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}
	
	public void testGetDeskTopAltBackgroundColor() {
		
		// When the system look and feel is anything but the Windows one, the body is skipped and
		// the test passes with no assertions.
		if (!windowsLnFClassName.equals("")) {
			
			if (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
				// Checked before any switch, so it holds for whichever look and feel is installed
				// when the test starts.
				assertNotNull(LookAndFeelUtilities.getDeskTopAltBackgroundColor());				
				try {
					// If installing the custom look and feel throws, the exception is only printed
					// and the assertions below run against the look and feel that was already
					// installed.
					UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// Under DesktopLookAndFeel the utility returns the theme's alternate window
				// background, the same 226, 233, 246 that DefaultDesktopThemeTest checks.
				assertEquals(LookAndFeelUtilities.getDeskTopAltBackgroundColor(), new ColorUIResource(226, 233, 246));
				assertTrue(LookAndFeelUtilities.getDeskTopAltBackgroundColor().equals(new ColorUIResource(226, 233, 246)));
				try {
					// Restores the system look and feel so later tests start from it; each of the
					// four checked exceptions of the class-name overload is printed instead of
					// failing the test.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// Under the system look and feel the utility is expected to fall back to the
				// Table.background color, which must then differ from the desktop theme color.
				assertEquals(LookAndFeelUtilities.getDeskTopAltBackgroundColor(), UIManager.getColor("Table.background"));
				assertFalse(LookAndFeelUtilities.getDeskTopAltBackgroundColor().equals(new ColorUIResource(226, 233, 246)));
			}
		}
	}
	
	public void testGetDeskTopPatientLineColor() {
		
		if (!windowsLnFClassName.equals("")) {
			
			if (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
				assertNotNull(LookAndFeelUtilities.getDeskTopPatientLineColor());				
				try {
					UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				assertEquals(LookAndFeelUtilities.getDeskTopPatientLineColor(), new ColorUIResource(210, 233, 204));
				assertTrue(LookAndFeelUtilities.getDeskTopPatientLineColor().equals(new ColorUIResource(210, 233, 204)));
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// Here the fallback is Table.selectionBackground rather than the Table.background
				// used for the alternate background and task-edit colors.
				assertEquals(LookAndFeelUtilities.getDeskTopPatientLineColor(), UIManager.getColor("Table.selectionBackground"));
				assertFalse(LookAndFeelUtilities.getDeskTopPatientLineColor().equals(new ColorUIResource(210, 233, 204)));
			}
		}
		
		
		
	}
	public void testIsLookAndFeelDesktop() {
		
		if (!windowsLnFClassName.equals("")) {
			
			if (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
				
				try {
					UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				assertNotNull(UIManager.getLookAndFeel().getClass());
				// Compares class names, so the installed object only has to be of the
				// DesktopLookAndFeel class.
				assertTrue(UIManager.getLookAndFeel().getClass().getName().equals(DesktopLookAndFeel.class.getName()));
				
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				assertNotNull(UIManager.getLookAndFeel().getClass());
				assertFalse(UIManager.getLookAndFeel().getClass().getName().equals(DesktopLookAndFeel.class.getName()));
				// After restoring, the installed class must be the system one, which shows the
				// switch back took effect.
				assertTrue(UIManager.getLookAndFeel().getClass().getName().equals((UIManager.getSystemLookAndFeelClassName())));
				
			}
			
		}
	}
	public void testGetTaskEditBackgroundColor() {
		if (!windowsLnFClassName.equals("")) {
			
			if (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
				assertNotNull(LookAndFeelUtilities.getTaskEditBackgroundColor());				
				try {
					UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				assertEquals(LookAndFeelUtilities.getTaskEditBackgroundColor(), new ColorUIResource(255, 255, 221));
				assertTrue(LookAndFeelUtilities.getTaskEditBackgroundColor().equals(new ColorUIResource(255, 255, 221)));
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// The task-edit background shares the Table.background fallback with the alternate
				// background.
				assertEquals(LookAndFeelUtilities.getTaskEditBackgroundColor(), UIManager.getColor("Table.background"));
				assertFalse(LookAndFeelUtilities.getTaskEditBackgroundColor().equals(new ColorUIResource(255, 255, 221)));
			}
		}
	}


	/**
	 * Runs without the Windows guard, and passes if the title background matches the activeCaption
	 * color or, failing that, Button.background.
	 */
	public void testGetWindowTitleBackground() {
		assertNotNull(LookAndFeelUtilities.getWindowTitleBackground());		
		try {
			assertEquals(LookAndFeelUtilities.getWindowTitleBackground(), UIManager.getColor("activeCaption"));
		} catch (AssertionFailedError e) {
			try {
				assertEquals(LookAndFeelUtilities.getWindowTitleBackground(), UIManager.getColor("Button.background"));
			} catch (RuntimeException e1) {
				e1.printStackTrace();
				fail();
			}
		}
	}
	public void testGetTaskEditBackgroundHexColor() {
		if (!windowsLnFClassName.equals("")) {
			
			if (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
				assertNotNull(LookAndFeelUtilities.getTaskEditBackgroundHexColor());
				// Unlike the color tests, this one installs the system look and feel first and
				// DesktopLookAndFeel last, so DesktopLookAndFeel is left installed when the test
				// ends.
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// Expects the system look and feel's color as a lowercase #rrggbb string, white in
				// this case.
				assertTrue(LookAndFeelUtilities.getTaskEditBackgroundHexColor().equals("#ffffff"));				
				try {
					UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// #ffffdd is 255, 255, 221 written in hex, the color getTaskEditBackgroundColor is
				// expected to return under DesktopLookAndFeel.
				assertTrue(LookAndFeelUtilities.getTaskEditBackgroundHexColor().equals("#ffffdd"));
			}
		}
	}
	public void testGetDeskTopAltBackgroundHexColor() {
		if (!windowsLnFClassName.equals("")) {
			
			if (windowsLnFClassName.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
				assertNotNull(LookAndFeelUtilities.getDeskTopAltBackgroundHexColor());
				// Same reverse order as the task-edit hex test, again leaving DesktopLookAndFeel
				// installed afterwards.
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				assertTrue(LookAndFeelUtilities.getDeskTopAltBackgroundHexColor().equals("#ffffff"));				
				try {
					UIManager.setLookAndFeel(new DesktopLookAndFeel(DesktopLookAndFeel.class.getClassLoader()));
				} catch (UnsupportedLookAndFeelException e) {
					e.printStackTrace();
				}
				// #e2e9f6 is the hex form of 226, 233, 246, the desktop alternate background
				// checked in testGetDeskTopAltBackgroundColor.
				assertTrue(LookAndFeelUtilities.getDeskTopAltBackgroundHexColor().equals("#e2e9f6"));
			}
		}
	}


	
}
