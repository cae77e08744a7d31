package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a date parameter with a JSpinner. The parameter holds the date as text in the sdf pattern,
 * while the spinner shows it in datePattern.
 */
public class DateSpinnerFieldEditor extends FieldEditor implements IFieldEditor, ChangeListener {
	
	private JPanel labelPanel = new JPanel(new GridLayout(0,1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0,1));
    private Date startDate = null;
    private Date endDate = null;
    /**
     * Starts at the current date with no lower or upper bound; the arrows step one day at a time.
     */
    private SpinnerDateModel spinnerDateModel = new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH);
    private JSpinner dateSpinner;
    private String datePattern = "MM/dd/yyyy";
    /**
     * Parameter text is parsed and written in this pattern, not in datePattern, so stored values
     * must match it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmZ");
    
	/**
	 * Default Constructor
	 */
	public DateSpinnerFieldEditor() {
		super(new JSpinner());
        // field is the spinner passed to super, so this cast always holds.
        dateSpinner = (JSpinner)field;
        dateSpinner.setModel(spinnerDateModel);
        // The model must be set first, because JSpinner.DateEditor throws IllegalArgumentException
        // unless the model is a SpinnerDateModel.
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner,datePattern));
        dateSpinner.setBorder(new EmptyBorder(5,5,5,5));
        dateSpinner.getEditor().setBorder(new EmptyBorder(5,5,5,5));
		initGUI();
	}

	/**
	 * Constructor with a label argument
	 * @param label, text to display in front of the date spinner field
	 */
	public DateSpinnerFieldEditor(String label) {
		super(new JSpinner());
		this.label.setText(label);
        dateSpinner = (JSpinner)field;
        dateSpinner.setModel(spinnerDateModel);
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner,datePattern));
		initGUI();
	}

	/**
	 * Constructor with label text, starting date, ending date,
	 * and date format
	 * 
	 * @param label, text to display in front of the date spinner field
	 * @param startDate
	 * @param endDate
	 * @param datePattern
	 */
	public DateSpinnerFieldEditor(String label, Date startDate,
			Date endDate, String datePattern) {
		super(new JSpinner());
		this.label.setText(label);
		this.datePattern = datePattern;
		// Replaces the unbounded model so the spinner stays within startDate..endDate; a null
		// bound leaves that end open. The current date must lie inside the bounds, or the
		// SpinnerDateModel constructor throws IllegalArgumentException.
		spinnerDateModel = new SpinnerDateModel(new Date(), startDate, endDate, Calendar.DAY_OF_MONTH);
        dateSpinner = (JSpinner)field;
        dateSpinner.setModel(spinnerDateModel);
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner,datePattern));
		initGUI();
	}

	/**
	 * Initialize the prompt label and and the date spinner field.
	 */
	private void initGUI() {
		labelPanel.add(label);
		fieldPanel.add(field);
		setLayout(new GridLayout(0, 2));
		add(labelPanel);
		add(fieldPanel);
        // The listener is added last, so setting up the model and editor does not reach
        // stateChanged.
        dateSpinner.addChangeListener(this);
	}

	public void doApply() throws ConfigurationException {
		if (parameter != null) {
			parameter.persist();
		}
	}

	/**
	 * Set the value of the date spinner to the default value of 
	 * the associated parameter
	 */
	public void loadDefault() {
		// load a default date spinner value
		if (parameter != null) {
			try {
				// If parsing fails, the spinner value and the dirty flag stay unchanged and only
				// the stack trace is printed.
				dateSpinner.setValue(sdf.parse(parameter.getDefaultValue()));
				setDirty(true);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set the value of the date spinner to the initial value of 
	 * the associated parameter
	 */
	public void loadInitialValue() {
		// load an initial date spinner value
		if (parameter != null) {
			try {
				// A changed spinner value fires stateChanged, which writes the value back to the
				// parameter and marks the editor dirty.
				dateSpinner.setValue(sdf.parse(parameter.getInitialValue()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Respond to changes in the state of the date spinner
	 * field editor object.
	 * 
	 * @param e
	 */
	public void stateChanged(ChangeEvent e) {
		// capture changes to the date spinner value
		if (parameter != null) {
            // Turns the spinner date back into the storage pattern before it reaches the
            // parameter.
            parameter.setValue(sdf.format((Date)((JSpinner)e.getSource()).getValue()));
			setDirty(true);
		}
	}

	/**
	 * Set the date spinner field value
	 * 
	 * @param newDate
	 */
	public void setValue(Date newDate) {
		// set the date spinner value to <value>
		dateSpinner.setValue(newDate);
	}

	/**
	 * Retrieve the date spinner field value.
	 * 
	 * @return Date
	 */
	public Date getValue() {
		// return the current value
		return (Date)dateSpinner.getValue();
	}
}
