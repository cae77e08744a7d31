/*
 * Checks that a freshly built DefaultDesktopTheme reports three fixed custom colors. setUp creates
 * a new theme before each test method and tearDown drops it, so no test sees another's instance.
 * Each test compares a getter's result with an expected ColorUIResource by value rather than by
 * identity.
 */
package gov.va.med.hds.cd.mum.boot.plaf.desktop.test;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DefaultDesktopTheme;

import javax.swing.plaf.ColorUIResource;

import junit.framework.TestCase;

/**
 * DefaultDesktopThemeTest
 */
public class DefaultDesktopThemeTest extends TestCase {
	
	DefaultDesktopTheme theme; 

	/**
	 * JUnit 3 can build one instance per test method by passing the method's name here.
	 */
	public DefaultDesktopThemeTest(String name) {
		super(name);
	}
	
	public DefaultDesktopThemeTest() {
		super();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		theme = new DefaultDesktopTheme();
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
		theme = null;
	}

	public void testGetPatientLineColor() {
		
		assertNotNull(theme.getPatientLineColor());
		// Color equality compares the component values, so a separately built resource with the
		// same red, green and blue is equal.
		assertEquals(theme.getPatientLineColor(), new ColorUIResource(210, 233, 204));
		// The getter's object and the one built here are distinct instances even though they are
		// equal.
		assertNotSame(theme.getPatientLineColor(), new ColorUIResource(210, 233, 204));
		assertTrue(theme.getPatientLineColor().equals(new ColorUIResource(210, 233, 204)));
		assertFalse(theme.getPatientLineColor() == null);
	}

	public void testGetAltWindowBackground() {
		assertNotNull(theme.getAltWindowBackground());
		assertEquals(theme.getAltWindowBackground(), new ColorUIResource(226, 233, 246));
		assertNotSame(theme.getAltWindowBackground(), new ColorUIResource(226, 233, 246));
		assertTrue(theme.getAltWindowBackground().equals(new ColorUIResource(226, 233, 246)));
		assertFalse(theme.getAltWindowBackground() == null);
	}
	public void testGetTaskEditBackground() {
		assertNotNull(theme.getTaskEditBackground());
		// LookAndFeelUtilitiesTest expects these same components as the string #ffffdd once
		// DesktopLookAndFeel is installed.
		assertEquals(theme.getTaskEditBackground(), new ColorUIResource(255, 255, 221));
		assertTrue(theme.getTaskEditBackground().equals(new ColorUIResource(255, 255, 221)));
		assertNotSame(theme.getTaskEditBackground(), new ColorUIResource(255, 255, 221));
		assertFalse(theme.getTaskEditBackground() == null);
	}



}
