/*
 * Edits an integer parameter through a whole-number text field, checking that the typed text
 * parses as an int within an inclusive minimum and maximum. A valid value reaches the parameter
 * either when the user presses Enter, via actionPerformed, or when focus leaves the field, via
 * IntVerifier; both paths store the raw text, mark the editor dirty and hide the error. An invalid
 * value turns the border red and shows the range message through the preference panel. The bounds
 * are read at every check, so setValidRange takes effect at once.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.text.WholeNumberField;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Field editor component for managing integer parameters.
 **/
public class IntegerFieldEditor extends FieldEditor implements IFieldEditor,
		ActionListener {
	private String labelText = "Specify value (0-100): ";

	private JPanel labelPanel = new JPanel(new GridLayout(0, 1));

	private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));

	private int minValue = 0;

	/**
	 * Unbounded above unless the constructor or setValidRange sets a maximum.
	 */
	private int maxValue = Integer.MAX_VALUE;

	/**
	 * Builds the field only; without initGUI there is no label, verifier, listener or layout.
	 */
	protected IntegerFieldEditor() {
		super(new WholeNumberField(0, 7));
	}

	public IntegerFieldEditor(String labelText, int min, int max) {
		super(new WholeNumberField(min, 7));
		label.setText(labelText);
		minValue = min;
		maxValue = max;
		initGUI();
	}

	private void initGUI() {
		// For example, min 0 and max 100 give "Enter a number between 0 and 100". setValidRange
		// rebuilds this text with the new bounds.
		errorText = new StringBuffer().append("Enter a number between ")
				.append(minValue).append(" and ").append(maxValue).toString();
		// Installing the verifier makes Swing consult shouldYieldFocus before the field gives up
		// focus.
		field.setInputVerifier(new IntVerifier(this));
		((JTextField) field).addActionListener(this);
		field.setBorder(new EtchedBorder());
		labelPanel.add(label);
		fieldPanel.add(field);
		setLayout(new GridLayout(0, 2));
		add(labelPanel);
		add(fieldPanel);
	}

	public void actionPerformed(ActionEvent e) {
		JTextField tf = (JTextField) e.getSource();
		boolean isValid = isNumberValid(e.getActionCommand());
		if (!isValid) {
			tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
			showErrorMessage();
		} else {
			tf.setBorder(new EtchedBorder());
			hideErrorMessage();
			if (parameter != null) {
				parameter
						.setValue(isValid ? e.getActionCommand() : parameter
								.getValue());
				setDirty(true);
			}
		}
	}

	private void commit() {
	}

	static class IntVerifier extends InputVerifier {
		private final IntegerFieldEditor owner;

		IntVerifier(IntegerFieldEditor owner) {
			this.owner = owner;
		}

		public boolean verify(JComponent input) {
			WholeNumberField tf = (WholeNumberField) input;
			return owner.isNumberValid(tf.getText());
		}

		/**
		 * The inherited shouldYieldFocus returns the result of verify, so an out-of-range or
		 * non-numeric entry keeps focus in the field until it is corrected.
		 */
		public boolean shouldYieldFocus(JComponent input) {
			WholeNumberField tf = (WholeNumberField) input;
			boolean result = super.shouldYieldFocus(input);
			if (!result) {
				tf.setBorder(new EtchedBorder(Color.RED, Color.RED));
				owner.showErrorMessage();
			} else {
				tf.setBorder(new EtchedBorder());
				owner.hideErrorMessage();
				if (owner.parameter != null) {
					owner.parameter.setValue(tf.getText());
					owner.setDirty(true);
				}
			}
			return result;
		}
	}

    /**
     * Integer.valueOf rejects null, blank text, embedded spaces and values beyond int range with
     * NumberFormatException, which counts as invalid. With bounds 0 and 100, "100" passes while
     * "101" and "-1" fail.
     */
    protected boolean isNumberValid( String numberString ) {
        try {
            int number = Integer.valueOf( numberString ).intValue();
            if ( number < minValue || number > maxValue ) {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

	public void setValidRange(int minVal, int maxVal) {
		minValue = minVal;
		maxValue = maxVal;
		errorText = new StringBuffer().append("Enter a number between ")
				.append(minValue).append(" and ").append(maxValue).toString();
	}

	public void doApply() throws ConfigurationException {
		if (parameter != null) {
			parameter.persist();
		}
	}

	/**
	 * A non-numeric default empties the field but is still copied into the parameter, which is
	 * then marked dirty.
	 */
	public void loadDefault() {
        if ( parameter != null ) {
            String defaultParameterValue = parameter.getDefaultValue();
			try {
				int intValue = Integer.parseInt(defaultParameterValue);
				((WholeNumberField) field).setValue(intValue);
			} catch (NumberFormatException e) {
				((WholeNumberField) field).setText("");
			}
            parameter.setValue( defaultParameterValue );
        	setDirty( true );
        }
	}

	/**
	 * Unlike loadDefault, this neither changes the parameter value nor marks the editor dirty; a
	 * non-numeric initial value makes Integer.parseInt throw NumberFormatException to the caller.
	 */
	public void loadInitialValue() {
		if (parameter != null) {
			((WholeNumberField) field).setValue(Integer.parseInt(parameter
					.getInitialValue()));
		}
	}

	/**
	 * Out-of-range or unparsable text is ignored and the field keeps its current number.
	 */
	public void setValue(String value) {
		if (isNumberValid(value)) {
			((WholeNumberField) field).setValue(Integer.parseInt(value));
		}
	}

	public String getValue() {
		// Returns an empty string when the field's number lies outside the current bounds, for
		// example 150 after setValidRange(0, 100).
		String result = Integer.toString(((WholeNumberField) field).getValue());
		if (isNumberValid(result)) {
			return result;
		} else {
			return "";
		}
	}
}
