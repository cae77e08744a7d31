/*
 * Checks that TextLine returns the display text it was given, and that its default prompt stays
 * fixed. The second assertion shows that the default text does not follow setDisplayText.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.types.TextLine;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class TextLineTest extends TestCase {

public TextLineTest(String arg0) {
	super(arg0);
}

public static void main(String[] args) {
	TestRunner.run(TextLineTest.class);
}

protected void setUp() throws Exception {
	super.setUp();
}
public void testGetDisplayText() {
	TextLine	lineEditor;

	lineEditor = new TextLine();

	lineEditor.setDisplayText("hello");

	assertEquals("TextLine.getDisplayText failed:", "hello", lineEditor.getDisplayText() );

	assertEquals("TextLine.getDefaultDisplayText failed:", " < enter text > ", lineEditor.getDefaultDisplayText() );
}
}
