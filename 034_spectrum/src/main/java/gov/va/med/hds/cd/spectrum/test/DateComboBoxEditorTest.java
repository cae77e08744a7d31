/*
 * Abstract JUnit base for any IDateComboBoxEditor: subclasses supply the editor through
 * createEditor, and setUp builds a fresh one before each test so no state carries over between
 * test methods.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.IDateComboBoxEditor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import junit.framework.TestCase;

public abstract class DateComboBoxEditorTest extends TestCase {
	private IDateComboBoxEditor editor;

	public DateComboBoxEditorTest(String name) {
		super (name);
	}
	
	protected void setUp () throws Exception {
		editor = createEditor ();
	}
	
	/**
	 * Creates the editor under test.
	 * 
	 * @return the editor to test
	 */
	protected abstract IDateComboBoxEditor createEditor ();

	public void testComponentAccessor () {
		assertNotNull (editor.getEditorComponent ());
	}
	
	public void testDateFormatAccessors ()
	{
		DateFormat format = new SimpleDateFormat ("MMMM dd, yyyy");

		editor.setDateFormat (format);
		// assertEquals compares with equals, so an editor that returns an equal but distinct
		// format also passes.
		assertEquals (format, editor.getDateFormat ());
	}
	
	public void testDateAccessorsAndActionEvent ()
	{
	}
}
