package gov.va.med.hds.cd.spectrum.text;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import junit.framework.TestCase;

/**
 * The report-name field of the query tool keeps to its length and drops the M delimiter '^'; the
 * configuration editor's number field takes digits only.
 */
public class GenericDocumentFilterTest extends TestCase {
	public void testCapsLengthAndDropsCaret() throws Exception {
		JTextField field = new JTextField();
		((AbstractDocument) field.getDocument()).setDocumentFilter(new GenericDocumentFilter(5));
		field.setText("a^b^c");
		assertEquals("abc", field.getText());
		field.getDocument().insertString(3, "defgh", null);
		assertEquals("abcde", field.getText());
		field.select(0, 2);
		field.replaceSelection("XYZ");
		assertEquals("XYcde", field.getText());
	}

	public void testWholeNumberFieldTakesDigitsOnly() {
		WholeNumberField field = new WholeNumberField(7, 7);
		assertEquals(7, field.getValue());
		field.setText("1x2-3");
		assertEquals(123, field.getValue());
		field.setText("");
		assertEquals(0, field.getValue());
	}
}
