package gov.va.med.hds.cd.spectrum.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps a document to at most maxLength characters and drops '^', the M piece delimiter. Text
 * beyond the room left is cut off.
 */
public class GenericDocumentFilter extends DocumentFilter {
	private int maxLength;

	public GenericDocumentFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
			throws BadLocationException {
		replace(fb, offset, 0, text, attrs);
	}

	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		if (text != null) {
			text = accept(text.replaceAll("\\^", ""));
			int room = maxLength - (fb.getDocument().getLength() - length);
			if (text.length() > room) {
				text = text.substring(0, Math.max(0, room));
			}
		}
		if (length > 0 || (text != null && text.length() > 0)) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	/** What of text may go in; subclasses narrow it. */
	protected String accept(String text) {
		return text;
	}
}
