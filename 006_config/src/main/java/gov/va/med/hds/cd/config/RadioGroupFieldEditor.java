package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Field editor for managing RadioButton parameters.
 * 
 * 
 */
public class RadioGroupFieldEditor extends FieldEditor implements IFieldEditor,
		ActionListener {

	/**
	 * Default Constructor 
	 */
	protected RadioGroupFieldEditor() {
		// Does not build any buttons, border or layout.
		super(new JPanel());
	}

	/**
	 * Constructor with bean settings
	 * 
	 * @param radioButtons
	 * @param border
	 * @param panelTitle
	 */
	public RadioGroupFieldEditor(ArrayList radioButtons, Border border,
			String panelTitle) {
		super(new JPanel());
		titledBorder = BorderFactory.createTitledBorder(border, panelTitle);
		titledBorder.setTitleJustification(TitledBorder.LEFT);
		setBorder(titledBorder);
		// One row per button, stacked vertically.
		setLayout(new GridLayout(radioButtons.size(), 1));
		Iterator rbIt = radioButtons.iterator();
		while (rbIt.hasNext()) {
			JRadioButton radioButton = (JRadioButton) rbIt.next();
			// All buttons share one ButtonGroup, so selecting one clears the others.
			buttonGroup.add(radioButton);
			if (radioButton.getActionCommand() == "") {
				radioButton.setActionCommand(radioButton.getText());
			}
			// Each button is stored under its text and under its lower-cased text, so stored
			// lower-case values still find it. A later button with the same text replaces the
			// earlier entry.
			radioButtonMap.put(radioButton.getText(), radioButton);
			radioButtonMap.put(radioButton.getText().toLowerCase(), 
					radioButton);
			radioButton.addActionListener(this);
			add(radioButton);
		}
	}

	/**
	 * Process user's radio button selection
	 * 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// process user selection
		if (parameter != null) {
			setDirty(true);
			// The value is lower-cased so it matches the lower-case map keys.
			parameter.setValue(e.getActionCommand().toLowerCase());
		}
	}

	
	/**
	 * Persist the user's selection.
	 */
	public void doApply() throws ConfigurationException {
		if (parameter != null) {
			parameter.persist();
        }
	}

	
	/**
	 * Set the selected radio button based upon the 
	 * system default. 
	 */
	public void loadDefault() {
		// select the radio button indicated by the parameter
		// for the current default selection
		if (parameter != null) {
			((JRadioButton)radioButtonMap.get(parameter.getDefaultValue())).setSelected(true);
			// The parameter takes the default, and the editor is marked dirty.
			parameter.setValue(parameter.getDefaultValue());
			setDirty(true);
		}
	}

	
	/**
	 * Set the selected radio button based upon the 
	 * initial value provided.
	 */
	public void loadInitialValue() {
		// select the radio button indicated by the parameter
		if (parameter != null) {
			String buttonName = parameter.getInitialValue();
			if (buttonName != "") {
				JRadioButton radioButton = 
						(JRadioButton)radioButtonMap.get(buttonName);
				// instanceof is false for the null lookup result, so a value with no matching
				// button leaves the selection unchanged.
				if (radioButton instanceof JRadioButton) {
					radioButton.setSelected(true);
				}
			}
		}
	}

	private ButtonGroup buttonGroup = new ButtonGroup(); 

	private TitledBorder titledBorder;

	/**
	 * Keys are button texts, both as given and lower-cased.
	 */
	private Map radioButtonMap = new HashMap();
}
