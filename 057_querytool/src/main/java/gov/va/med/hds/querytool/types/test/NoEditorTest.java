/*
 * Checks that a NoEditor built with a name still returns a non-null list from getValues, so
 * callers can iterate over it without a null check.
 */
package gov.va.med.hds.querytool.types.test;

import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.types.NoEditor;

import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class NoEditorTest extends TestCase {

public NoEditorTest(String arg0) {
	super(arg0);
}

public static void main(String[] args) {
	TestRunner.run(NoEditorTest.class);
}

public void testGetValues() {
	IValue myBlankValues = new NoEditor("myBlankValue"); 
	List values = myBlankValues.getValues();

	assertNotNull("BlankValues.getValues should not have returned a null value.", values);
}
}
