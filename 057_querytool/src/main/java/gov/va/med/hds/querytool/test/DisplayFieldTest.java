/*
 * JUnit tests for DisplayField's setters and getters, and for equality. setUp sets width, ID and
 * text on a shared field. Each test then reads one of those values back.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IDisplayField;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class DisplayFieldTest extends TestCase {

	/**
	 * JUnit 3 creates a new instance for each test method, so every test starts with a freshly
	 * built field.
	 */
	private IDisplayField displayField = new DisplayField();

	public DisplayFieldTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		displayField.setColumnWidth(20);
		displayField.setID("Test.Column");
		displayField.setDisplayText("This is a test column");
	}

	public static void main(String[] args) {
		TestRunner.run(DisplayFieldTest.class);
	}

	public void testSetGetColumnWidth() {
		assertEquals("DisplayField.setColumnWidth or getColumnWidth failed:", 20, displayField.getColumnWidth());
	}

	public void testSetID() {
		assertEquals("DisplayField.setID or getID failed:", "Test.Column", (Object) displayField.getID());
	}

	public void testSetText() {
		assertEquals("DisplayField.setDisplayText or getDisplayText failed:", "This is a test column", displayField.getDisplayText());
	}

	/**
	 * The two fields have the same ID value, held in separate String objects, but different
	 * display texts. Equality is expected both ways, so it is decided by the ID's value alone.
	 */
	public void testEquals() {
		IDisplayField df1 = new DisplayField();
		df1.setDisplayText("wewe");
		df1.setID(new String("Disp.Name"));

		IDisplayField df2 = new DisplayField();
		df2.setDisplayText("wowo");
		df2.setID(new String("Disp.Name"));

		assertTrue("DisplayField.equals failed:", ((Object) df1).equals(df2));
		assertTrue("DisplayField.equals failed:", ((Object) df2).equals(df1));
	}
}
