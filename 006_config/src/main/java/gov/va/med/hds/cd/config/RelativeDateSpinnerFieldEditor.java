package gov.va.med.hds.cd.config;

import gov.va.med.hds.util.date.RelativeDateFormat;

import java.awt.GridLayout;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.NumberFormatter;

/**
 * Edits a whole-day offset within min..max through a spinner. Each change is written to the
 * parameter as RelativeDateFormat text.
 */
public class RelativeDateSpinnerFieldEditor extends FieldEditor implements IFieldEditor, ChangeListener {

	//components
	private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
	private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
	private int minDate = -90;
	private int maxDate = 90;
	
	//Swing components
	private JSpinner dateSpinner;
	private RelativeDateFormat relativeDateFormat;

	public RelativeDateSpinnerFieldEditor() {
		// Default range is -90..90 days, starting at 0 with a step of 1, matching minDate and
		// maxDate.
		super(new JSpinner(new RelativeDateSpinnerNumberModel(0, -90, 90, 1)));
		dateSpinner = (JSpinner) field;
		initGUI();
	}

	public RelativeDateSpinnerFieldEditor(String label) {
		super(new JSpinner(new RelativeDateSpinnerNumberModel(0, -90, 90, 1)));
		this.label.setText(label);
		dateSpinner = (JSpinner) field;
		initGUI();
	}

	public RelativeDateSpinnerFieldEditor(String label, int minDate, int maxDate) {
		super(new JSpinner(new RelativeDateSpinnerNumberModel(0, minDate, maxDate, 1)));
		this.label.setText(label);
		this.minDate = minDate;
		this.maxDate = maxDate;
		dateSpinner = (JSpinner) field;
		initGUI();
	}

	private static class RelativeDateSpinnerNumberModel extends SpinnerNumberModel {
		public RelativeDateSpinnerNumberModel(int value, int minimum, int maximum, int stepSize) {
			super(value, minimum, maximum, stepSize);
		}

		/**
		 * Overridden so the enclosing editor can notify listeners
		 * after replacing the formatter
		 */
		protected void fireStateChanged() {
			super.fireStateChanged();
		}
	}

	private void initGUI() {
		//replace the formatter with our own
		JComponent editor = dateSpinner.getEditor();
		// JSpinner builds a NumberEditor for a number model, so relativeDateFormat is created
		// here; setText and stateChanged depend on it.
		if (editor instanceof JSpinner.NumberEditor) {
			JSpinner.NumberEditor ne = (JSpinner.NumberEditor) editor;
			JFormattedTextField ftf = ne.getTextField();
			JFormattedTextField.AbstractFormatter af = ftf.getFormatter();
			relativeDateFormat = new RelativeDateFormat();
			// The state change is fired before this editor registers as a listener, so the field
			// is redrawn with the new format without touching the parameter or dirty flag.
			if (af instanceof NumberFormatter) {
				((NumberFormatter) af).setFormat(relativeDateFormat);
				((RelativeDateSpinnerNumberModel) dateSpinner.getModel()).fireStateChanged();
			}
		}
		labelPanel.add(label);
		fieldPanel.add(field);
		setLayout(new GridLayout(0, 2));
		add(labelPanel);
		add(fieldPanel);
		//gui setup done
		//add a Change Listener to the dateSpinner
		dateSpinner.addChangeListener(this);
	}

	/**
	 * persists the parameter
	 */
	public void doApply() throws ConfigurationException {
		if (parameter != null) {
			parameter.persist();
		}
	}

	/**
	 * set the value of the FieldEditor to the parsed value of text
	 * @param text
	 * @throws ParseException
	 */
	public void setText(String text) throws ParseException {
		// The model takes any non-null Number without a range check, so parse must yield a Number
		// or setValue throws IllegalArgumentException.
		dateSpinner.setValue(relativeDateFormat.parse(text));
	}

	/**
	 * loadDefault - set the value of the dateSpinner to the default 
	 * value of the parameter
	 */
	public void loadDefault() {
		if (parameter != null) {
			try {
				// On a ParseException the spinner keeps its value, but the editor is still marked
				// dirty.
				setText(parameter.getDefaultValue().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//We're dirty
			setDirty(true);
		}
	}

	/**
	 * loadInitialValue - set the value of the dateSpinner to the value
	 * the parameter was initialized with
	 */
	public void loadInitialValue() {
		if (parameter != null) {
			try {
				// Not marked dirty here, but if the value differs the spinner fires stateChanged,
				// which does mark it.
				setText(parameter.getInitialValue().trim());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives notification of a change of value from the dateSpinner
	 * @param e
	 * @post parameter value has been set to the dateSpinner's
	 * current value, formatted as a relative date. this FieldEditor is dirty.
	 */
	public void stateChanged(ChangeEvent e) {
		if (parameter != null) {
			// The parameter holds formatted text, not the raw number.
			parameter.setValue(relativeDateFormat.format(((JSpinner) e.getSource()).getValue()));
			setDirty(true);
		}
	}

	public void setValue(String newDate) {
		try {
			setText(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public String getValue() {
		// Returns the plain number text, such as "-7", not the relative-date format.
		return dateSpinner.getValue().toString();
	}

}
