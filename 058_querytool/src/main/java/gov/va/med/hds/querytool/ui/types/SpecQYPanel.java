/*
 * Lets the user pick a year and, optionally, one quarter of it, counted by calendar year or by
 * fiscal year. A spinner shows only the year, two radio buttons choose the year type, and a "for"
 * check box enables the quarter combo box. The spinner and check box start disabled, and the first
 * click on either radio button enables them. The field calendarSelected records which quarter list
 * the combo holds, so switching lists can move the selection to the entry covering the same three
 * months.
 */
package gov.va.med.hds.querytool.ui.types;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * SpecQYPanel
 *
 */
public class SpecQYPanel extends JPanel
  {
    /**
     * NO_SELECTION
     */
    public static final int NO_SELECTION = -1;

    /**
     * FIRST
     */
    public static final int FIRST = 0;

    /**
     * SECOND
     */
    public static final int SECOND = 1;

    /**
     * THIRD
     */
    public static final int THIRD = 2;

    /**
     * FOURTH
     */
    public static final int FOURTH = 3;


    private JPanel topPanel = new JPanel();
    private JPanel bottomPanel = new JPanel();

    private JPanel topLeftPanel = new JPanel();
    private JPanel topRightPanel = new JPanel();

    private JCheckBox forCheckBox = new JCheckBox();
    private JComboBox quarterComboBox = new JComboBox();

    private JRadioButton calendarYearButton = new JRadioButton();
    private JRadioButton fiscalYearButton = new JRadioButton();

    private ButtonGroup buttonGroup = new ButtonGroup();

    private SpinnerDateModel spinnerDateModel;
    private JSpinner yearSpinner;
    private JSpinner.DateEditor spinnerDateEditor;

    /**
     * Index i here covers the same months as index i+1, wrapping 3 to 0, of fiscalQuarters; the
     * two quarter-list setters rely on this shift.
     */
    private String[] calQuarters = new String[]
		{
			"1st Quarter (Jan-Mar)",
			"2nd Quarter (Apr-Jun)",
			"3rd Quarter (Jul-Sep)",
			"4th Quarter (Oct-Dec)"
		};

    private String[] fiscalQuarters = new String[]
		{
			"1st Quarter (Oct-Dec)",
			"2nd Quarter (Jan-Mar)",
			"3rd Quarter (Apr-Jun)",
			"4th Quarter (Jul-Sep)"
		};
	private ComboBoxModel comboBoxModel;
	/**
	 * True while the combo holds calQuarters; each quarter-list setter reads it to decide whether
	 * to shift the index, then updates it.
	 */
	private boolean calendarSelected = false;

	private Date currentDate;


    private SpecQYPanel()
      {
      }

    /**
     * SpecQYPanel
     *
     * @param currentDate Date
     */
    public SpecQYPanel(Date currentDate)
      {
        this();
        this.currentDate = currentDate;
        init();
      }

    private void init()
      {
		// No bounds and a step of one year. SpinnerDateModel rejects a null value, so the
		// constructor's date must not be null. getYear() keeps that date's month, day and time,
		// since the "yyyy" editor shows only the year.
		spinnerDateModel = new SpinnerDateModel(currentDate, null, null, Calendar.YEAR);
	    yearSpinner = new JSpinner(spinnerDateModel);
	    spinnerDateEditor = new JSpinner.DateEditor(yearSpinner, "yyyy");
	    yearSpinner.setEditor(spinnerDateEditor);
	    // Stays disabled, with the check box, until enableControls() runs from a radio button
	    // click.
	    yearSpinner.setEnabled(false);

        forCheckBox.setEnabled(false);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));

        topLeftPanel.setLayout(new BoxLayout(topLeftPanel, BoxLayout.Y_AXIS));
        topRightPanel.setLayout(new BoxLayout(topRightPanel, BoxLayout.Y_AXIS));

        forCheckBox.setText(" for ");

        forCheckBox.addActionListener(new java.awt.event.ActionListener()
        	{
				public void actionPerformed(ActionEvent event)
				  {
					setQuarterCombo();
				  }
        	});

		//Default to Calendar Year
		calendarSelected = true;
        // The combo is still empty, so its index is -1 and no shift happens; the new model selects
        // its first entry. Neither radio button is selected yet.
        setCalendarQuarter();

        calendarYearButton.setText("Calendar Year");
        calendarYearButton.addActionListener(new java.awt.event.ActionListener()
        	{
				public void actionPerformed(ActionEvent event)
				  {
				  	enableControls();
				  	setCalendarQuarter();
				  }
        	});

        fiscalYearButton.setText("Fiscal Year");
        fiscalYearButton.addActionListener(new java.awt.event.ActionListener()
        	{
				public void actionPerformed(ActionEvent event)
				  {
				  	enableControls();
				  	setFiscalQuarter();
				  }
        	});

        buttonGroup.add(calendarYearButton);
        buttonGroup.add(fiscalYearButton);

        add(topPanel);
        add(bottomPanel);

        bottomPanel.add(forCheckBox);
        bottomPanel.add(quarterComboBox);

        topLeftPanel.add(fiscalYearButton);
        topLeftPanel.add(calendarYearButton);
        topPanel.add(topLeftPanel);

        topPanel.add(Box.createHorizontalGlue());
        topPanel.add(topRightPanel);
        topPanel.add(Box.createHorizontalGlue());

        topRightPanel.add(Box.createVerticalGlue());
        topRightPanel.add(yearSpinner);
        topRightPanel.add(Box.createVerticalGlue());
        // The check box starts unchecked, so the quarter combo starts disabled.
        setQuarterCombo();
      }

  	/**
  	 * Enable the year spinner and the quarter selection controls.
  	 */
  	public void enableControls()
  	  {
  	    yearSpinner.setEnabled(true);
  	    forCheckBox.setEnabled(true);
  	    // Enables the combo only when the check box is checked; otherwise the combo is left as it
  	    // is.
  	    if (forCheckBox.isSelected())
  	      {
  	      	quarterComboBox.setEnabled(true);
  	      }
  	  }

  	private void setQuarterCombo()
  	  {
  	    quarterComboBox.setEnabled(forCheckBox.isSelected());
  	  }

    /**
     * main
     *
     * @param args String[]
     */
    public static final void main(String[] args)
      {
        try
          {
            JFrame frame = new JFrame("SpecQYPanel");

            SpecQYPanel specQYPanel = new SpecQYPanel(new Date());
            frame.getContentPane().add(specQYPanel);

            frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
            frame.pack();
            frame.show();
          }
        catch (Exception ioe)
          {
            ioe.printStackTrace();
          }
      }

    public void setFiscalYearButton()
      {
        // setSelected on a radio button fires no action event, so enableControls() does not run
        // here; the quarter list is switched directly.
        fiscalYearButton.setSelected(true);
        setFiscalQuarter();
      }

    public void setCalYearButton()
      {
        calendarYearButton.setSelected(true);
        setCalendarQuarter();
      }

    /**
     *
     * @param selected boolean
     */
    public void setForButton(boolean selected)
      {
        forCheckBox.setSelected(selected);
        setQuarterCombo();
      }

    /**
     *
     * @param year Date
     */
    public void setYear(Date year)
      {
        // The spinner was built on spinnerDateModel, so the value set here is what getYear()
        // returns.
        yearSpinner.setValue(year);
        yearSpinner.setModel(spinnerDateModel);
      }

    /**
     *
     * @param quarter int
     */
    public void setQuarter(int quarter)
      {
        // Expects NO_SELECTION or FIRST to FOURTH. JComboBox.setSelectedIndex throws
        // IllegalArgumentException below -1 or past the last entry. The index refers to whichever
        // list is shown.
        quarterComboBox.setSelectedIndex(quarter);
      }

    /**
     *
     * @return boolean
     */
    public boolean isFiscalYearButtonSet()
      {
        return fiscalYearButton.isSelected();
      }

    /**
     *
     * @return boolean
     */
    public boolean isCalYearButtonSet()
      {
        return calendarYearButton.isSelected();
      }

    /**
     *
     * @return boolean
     */
    public boolean isForButtonSet()
      {
        return forCheckBox.isSelected();
      }

    /**
     *
     * @return Date
     */
    public Date getYear()
      {
        return spinnerDateModel.getDate();
      }

    /**
     *
     * @return int
     */
    public int getQuarter()
      {
        // The index refers to the list now shown, so the same months give different values in
        // calendar and fiscal mode.
        return quarterComboBox.getSelectedIndex();
      }

	private void setFiscalQuarter()
	  {
   		// Read before the model is replaced, because a new DefaultComboBoxModel built from an
   		// array selects its first entry.
   		int index = quarterComboBox.getSelectedIndex();
	    comboBoxModel = new javax.swing.DefaultComboBoxModel(fiscalQuarters);
	    quarterComboBox.setModel(comboBoxModel);

   		// Coming from the calendar list, the index shifts up one so the same months stay selected.
   		// Calendar index 0 (Jan-Mar) becomes 1, fiscal 2nd (Jan-Mar). Calendar index 3 (Oct-Dec)
   		// becomes 4 and wraps to 0, fiscal 1st (Oct-Dec). An already fiscal list keeps its index.
   		if ((index > NO_SELECTION) && calendarSelected)
   		  {
     		index++;
     		if (index > 3)
     		  {
       			index = 0;
     		  }
   			quarterComboBox.setSelectedIndex(index);
   		 }
   		else if (index > NO_SELECTION)
   		  {
   			quarterComboBox.setSelectedIndex(index);
   		  }
		calendarSelected = false;
	  }

	private void setCalendarQuarter()
	  {
   		int index = quarterComboBox.getSelectedIndex();
	    comboBoxModel = new javax.swing.DefaultComboBoxModel(calQuarters);
	    quarterComboBox.setModel(comboBoxModel);

   		// Coming from the fiscal list, the index shifts down one. Fiscal index 1 (Jan-Mar) becomes
   		// calendar 0 (Jan-Mar). Fiscal 0 (Oct-Dec) becomes -1 and wraps to calendar 3 (Oct-Dec).
   		if ((index > NO_SELECTION) && (!calendarSelected))
   		  {
     		index--;
     		if (index < 0)
     		  {
       			index = 3;
     		  }
   			quarterComboBox.setSelectedIndex(index);
   		  }
   		else if (index > NO_SELECTION)
   		  {
   			quarterComboBox.setSelectedIndex(index);
   		  }
   		calendarSelected = true;
	  }

  }
