package gov.va.med.hds.cd.spectrum.text;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * A text field that holds at most maxLength characters; its editor checks the minimum.
 */
public class StringField extends JTextField {
	public StringField(int minLength, int maxLength, int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new GenericDocumentFilter(maxLength));
	}

	public String getValue() {
		return getText();
	}

	public void setValue(String value) {
		setText(value);
	}
}
