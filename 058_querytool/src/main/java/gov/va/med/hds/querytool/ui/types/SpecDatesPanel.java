/*
 * Lets the user pick an inclusive date range: a From date box and a Through date box, each with a
 * check box beside it. Checking a box disables its date box, meaning the range has no start or no
 * stop. The public constructor seeds both boxes with the given date and then builds the layout.
 * The click listeners and the two button setters both keep each date box's enabled state in step
 * with its check box. The date getters return whatever each box holds, whatever its check box
 * says.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.date.DateComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SpecDatesPanel extends JPanel
  {
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private JCheckBox noStartDateCheckBox = new JCheckBox();
    private JCheckBox noStopDateCheckBox = new JCheckBox();
    private JLabel fromLabel = new JLabel("From:");
    private JLabel throughLabel = new JLabel("Through:");
    /**
     * Only read by init(), to seed both date boxes.
     */
    private Date currentDate;
    private DateComboBox fromDate = new DateComboBox();
    private DateComboBox toDate = new DateComboBox();

    /**
     * Kept private so every instance goes through the public constructor, which assigns
     * currentDate before init() runs.
     */
    private SpecDatesPanel()
      {
    	super();
      }

    /**
     *
     * @param currentDate Date
     */
    public SpecDatesPanel(Date currentDate)
      {
        this();
      	this.currentDate = currentDate;
        // init() reads currentDate, so it must run after the assignment above.
        init();
      }

    private void init()
      {
        fromDate.setSelectedDate(currentDate);
        toDate.setSelectedDate(currentDate);
        this.setLayout(gridBagLayout);

        noStartDateCheckBox.setText("No Start Date");
        // Each click re-reads the check box, so the From box is disabled exactly while "No Start
        // Date" is checked.
        noStartDateCheckBox.addActionListener(new ActionListener()
			{
		  		public void actionPerformed(ActionEvent e)
		  	  	  {
		  	  	  	setStartDateEnabled();
		  	  	  }
			});

        noStopDateCheckBox.setText("No Stop Date");
        noStopDateCheckBox.addActionListener(new ActionListener()
			{
		  		public void actionPerformed(ActionEvent e)
		  	  	  {
		  	  	  	setStopDateEnabled();
		  	  	  }
			});

        // Two rows of three cells: label, date box, check box. The weights .25, .5 and .25 give
        // the date column half of any extra width.
        add(fromLabel, new GridBagConstraints(0, 0, 1, 1, .25, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
        add(fromDate, new GridBagConstraints(1, 0, 1, 1, .5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
        add(noStartDateCheckBox, new GridBagConstraints(2, 0, 1, 1, .25, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
        add(throughLabel, new GridBagConstraints(0, 1, 1, 1, .25, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
        add(toDate, new GridBagConstraints(1, 1, 1, 1, .5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));
        add(noStopDateCheckBox, new GridBagConstraints(2, 1, 1, 1, .25, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0, 0));

        // Applies the starting state: both check boxes begin unchecked, so both date boxes start
        // enabled.
        setStopDateEnabled();
        setStartDateEnabled();
      }

    private void setStopDateEnabled()
      {
        toDate.setEnabled(!noStopDateCheckBox.isSelected());
      }

    private void setStartDateEnabled()
      {
        fromDate.setEnabled(!noStartDateCheckBox.isSelected());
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
            JFrame frame = new JFrame("SpecDatesPanel");

            SpecDatesPanel specDatesPanel = new SpecDatesPanel(new Date());
            frame.getContentPane().add(specDatesPanel);

            frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
            frame.pack();
            frame.show();
          }
        catch (Exception ioe)
          {
            ioe.printStackTrace();
          }
      }

    /**
     * If this is selected, the field can be blank
     * @param selected boolean
     */
    public void setNoStartDateButton(boolean selected)
      {
        // JCheckBox.setSelected does not fire action events, so the listener above does not run
        // and the date box is enabled or disabled here directly.
        noStartDateCheckBox.setSelected(selected);
        fromDate.setEnabled(!selected);
      }

    /**
     * If this is selected, the field can be blank
     * @param selected boolean
     */
    public void setNoStopDateButton(boolean selected)
      {
        noStopDateCheckBox.setSelected(selected);
        toDate.setEnabled(!selected);
      }

    /**
     *
     * @return boolean
     */
    public boolean isNoStartDateButtonSelected()
      {
        return noStartDateCheckBox.isSelected();
      }

    /**
     *
     * @return boolean
     */
    public boolean isNoStopDateButtonSelected()
      {
        return noStopDateCheckBox.isSelected();
      }

    /**
     *
     * @param startDate Date
     */
    public void setStartDate(Date startDate)
      {
        // Changes only the date; the No Start Date check box and the box's enabled state stay as
        // they are.
        fromDate.setSelectedDate(startDate);
      }

    /**
     *
     * @param stopDate Date
     */
    public void setStopDate(Date stopDate)
      {
        toDate.setSelectedDate(stopDate);
      }

    /**
     *
     * @return Date
     */
    public Date getStartDate()
      {
        // Returns the box's date even while No Start Date is checked; callers read
        // isNoStartDateButtonSelected() to tell the two cases apart.
        return fromDate.getSelectedDate();
      }

    /**
     *
     * @return Date
     */
    public Date getStopDate()
      {
        return toDate.getSelectedDate();
      }

  }
