/*
 * Runs every inherited editor test against a BasicDateComboBoxEditor, which the base class's setUp
 * obtains through createEditor before each test method.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.date.BasicDateComboBoxEditor;
import gov.va.med.hds.cd.spectrum.date.IDateComboBoxEditor;

public class BasicDateComboBoxEditorTest extends DateComboBoxEditorTest {
	public BasicDateComboBoxEditorTest(String name) {
		super(name);
	}

	/**
	 * @see gov.va.med.hds.cd.spectrum.test.DateComboBoxEditorTest#createEditor()
	 */
	protected IDateComboBoxEditor createEditor() {
		return new BasicDateComboBoxEditor();
	}
}
