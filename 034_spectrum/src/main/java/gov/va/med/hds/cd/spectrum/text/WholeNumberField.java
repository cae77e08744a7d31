package gov.va.med.hds.cd.spectrum.text;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * A text field that takes digits only.
 */
public class WholeNumberField extends JTextField {
	public WholeNumberField(int value, int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new GenericDocumentFilter(9) {
			protected String accept(String text) {
				return text.replaceAll("[^0-9]", "");
			}
		});
		setValue(value);
	}

	/** The number shown, 0 when the field is empty. */
	public int getValue() {
		String text = getText();
		return text.length() == 0 ? 0 : Integer.parseInt(text);
	}

	public void setValue(int value) {
		setText(Integer.toString(value));
	}
}
