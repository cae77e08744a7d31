/*
 * Edits a string parameter through a StringField and checks the text length against inclusive
 * minimum and maximum bounds. Text is committed either when Enter is pressed (actionPerformed) or
 * when focus leaves the field (StringVerifier). Both paths show a red border and the error message
 * on invalid text; on valid text they copy it into the parameter and mark the editor dirty.
 * doApply persists the parameter.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.text.StringField;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class StringFieldEditor extends FieldEditor implements IFieldEditor,
		ActionListener {
	/**
	 * internal components of StringFieldEditor
	 */
	private String labelText = "Enter response: ";
	private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
	private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));

	/**
	 * Inclusive bounds: with 0 and 80, lengths 0 through 80 pass and length 81 fails.
	 */
	private int minLength = 0;
	private int maxLength = 80;

	/*
	 * No-Arg Class constructor
	 */
	protected StringFieldEditor() {
		// This constructor does not call initGUI, so no verifier, listener, border or layout is
		// installed.
		super(new StringField(0, 80, 30));
	}

	public StringFieldEditor(String labelText, int minLength,
			int maxLength, int columns) {
		super(new StringField(minLength, maxLength, columns));
		this.label.setText(labelText);
		this.minLength = minLength;
		this.maxLength = maxLength;
		initGUI();
	}

	/*
	 * private method to initialize the GUI
	 */
	private void initGUI() {
		// Built from the current lengths; setValidLength rebuilds it with the new bounds.
		errorText = new StringBuffer("Enter a response between ").append(minLength).append(" and ").append(maxLength).append(" in length.").toString();
		// The verifier runs when focus tries to leave the field, so text can be committed without
		// pressing Enter.
		field.setInputVerifier(new StringVerifier(this));
		((JTextField) field).addActionListener(this);
		field.setBorder(new EtchedBorder());

		labelPanel.add(label);
		fieldPanel.add(field);

		setLayout(new GridLayout(1, 2));
		add(labelPanel);
		add(fieldPanel);
	}

	public void actionPerformed(ActionEvent e) {
		JTextField tf = (JTextField) e.getSource();
		// A JTextField's action command defaults to its current text, so this checks the typed
		// string.
		boolean isValid = isStringValid(e.getActionCommand());
		if (!isValid) {
			tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
			showErrorMessage();
		} else {
			tf.setBorder(new EtchedBorder());
			hideErrorMessage();
			if (parameter != null) {
				parameter.setValue(isValid ? e.getActionCommand() : parameter
						.getValue());
				setDirty(true);
			}
		}
	}

	private void commit() {
	}

	static class StringVerifier extends InputVerifier {
		private final StringFieldEditor editor;

		StringVerifier(StringFieldEditor editorRef) {
			editor = editorRef;
		}

		public boolean verify(JComponent input) {
			StringField tf = (StringField) input;
			return editor.isStringValid(tf.getText());
		}

		public boolean shouldYieldFocus(JComponent input) {
			StringField tf = (StringField) input;
			// The default shouldYieldFocus returns verify(input), which is the length check. A
			// false result keeps focus in the field until the text is fixed.
			boolean result = super.shouldYieldFocus(input);
			if (!result) {
				tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
				editor.showErrorMessage();
			} else {
				tf.setBorder(new EtchedBorder());
				editor.hideErrorMessage();
				if (editor.parameter != null) {
					editor.parameter.setValue(tf.getText());
					editor.setDirty(true);
				}
			}
			return result;
		}
	}

	/*
	 * check that the string length is within the min and max lengths
	 */
	protected boolean isStringValid(String valueString) {
		// valueString must not be null, since length() is called on it. With bounds 2 and 5, "abc"
		// (length 3) passes and "abcdef" (length 6) fails.
		if ((valueString.length() < minLength)
				|| (valueString.length() > maxLength)) {
			return false;
		}
		return true;
	}

	/*
	 * set min and max string lengths
	 */
	public void setValidLength(int minLen, int maxLen) {
		minLength = minLen;
		maxLength = maxLen;
		// The error text is rebuilt so the message matches the new bounds.
		errorText = new StringBuffer("Enter a response between ").append(minLength).append(" and ").append(maxLength).append(" in length.").toString();
	}

	/*
	 * persists the parameter
	 */
	public void doApply() throws ConfigurationException {
		if (parameter != null) {
			parameter.persist();
		}
	}

	/**
	 * loadDefault - set the value of the field to the default value
	 * of the parameter
	 */
	public void loadDefault() {
		if (parameter != null) {
			((StringField) field).setValue(parameter.getDefaultValue());
			// Unlike loadInitialValue, this also writes the default into the parameter and marks
			// the editor dirty.
			parameter.setValue(parameter.getDefaultValue());
			setDirty(true);
		}
	}

	/**
	 * loadInitialValue - set the value of the field to the value the
	 * parameter was initialized with
	 */
	public void loadInitialValue() {
		if (parameter != null) {
			((StringField) field).setValue(parameter.getInitialValue());
		}
	}

	public void setValue(String value) {
		// Values that fail the length check are ignored without notice.
		if (isStringValid(value)) {
			((StringField) field).setValue(value);
		}
	}

	public String getValue() {
		String result = ((StringField) field).getValue();
		if (isStringValid(result)) {
			return result;
		} else {
			// Callers get this placeholder instead of the raw text whenever its length is out of
			// bounds.
			return "invalid entry";
		}
	}
}
