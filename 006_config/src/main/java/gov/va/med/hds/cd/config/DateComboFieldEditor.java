/*
 * Edits a date parameter through a date combo box. Stored values use an eight-digit year-month-day
 * text form: loadInitialValue and loadDefault parse that text into the combo, and each action
 * event from the combo formats the selected date back into that form, writes it into the parameter
 * and marks the editor dirty. doApply persists the parameter.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.date.DateComboBox;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class DateComboFieldEditor extends FieldEditor implements
        IFieldEditor, ActionListener
{

    private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
    private Date startDate = null;
    private Date endDate = null;
    private DateComboBox dateCombo;
    /**
     * Stored text form, a four-digit year then two-digit month and day, used both to parse loaded
     * values and to format picked dates.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    private SimpleDateFormat sdfOut = new SimpleDateFormat("MM/dd/yyyy");

    public DateComboFieldEditor()
    {
        super(new DateComboBox());
        // Typed reference to the inherited field, so later calls need no cast.
        this.dateCombo = (DateComboBox)field;
        initGUI();
    }

    public DateComboFieldEditor(String label)
    {
        super(new DateComboBox());
        this.label.setText(label);
        this.dateCombo = (DateComboBox)field;
        initGUI();
    }

    public DateComboFieldEditor(String label, Date startDate)
    {
        super(new DateComboBox());
        this.label.setText(label);
        this.dateCombo = (DateComboBox)field;
        // The selection is set before initGUI registers the listener, so this starting date writes
        // nothing to the parameter.
        this.dateCombo.setSelectedDate(startDate);
        initGUI();
    }

    private void initGUI()
    {
        labelPanel.add(label);
        fieldPanel.add(field);
        setLayout(new GridLayout(0, 2));
        add(labelPanel);
        add(fieldPanel);
        this.dateCombo.addActionListener(this);
    }

    public void doApply() throws ConfigurationException
    {
        if(this.parameter != null)
        {
            this.parameter.persist();
        }
    }

    public void loadDefault()
    {
        if(this.parameter != null)
        {
            try
            {
                // An empty default shows today's date without marking the editor dirty; a
                // non-empty one is parsed and marks it dirty. Text that does not parse is printed
                // and leaves the combo unchanged.
                if(!"".equals(this.parameter.getDefaultValue()))
                {
                    dateCombo.setSelectedDate(sdf.parse(this.parameter.getDefaultValue()));
                    this.setDirty(true);
                }
                else
                {
                    dateCombo.setSelectedDate(new Date());
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void loadInitialValue()
    {
        if(this.parameter != null)
        {
            try
            {
                // An empty initial value leaves whatever date the combo already shows.
                if(!"".equals(this.parameter.getInitialValue()))
                    dateCombo.setSelectedDate(sdf.parse(this
                            .parameter.getInitialValue()));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setValue(Date newDate)
    {
        this.dateCombo.setSelectedDate(newDate);
    }

    public Date getValue()
    {
        return this.dateCombo.getSelectedDate();
    }

    public void actionPerformed(ActionEvent e)
    {
        if(this.parameter != null){
            // The date is read from the event source and formatted, so the parameter always
            // receives the eight-digit form.
            this.parameter.setValue(sdf
                    .format(((DateComboBox)e.getSource()).getSelectedDate()));
            this.setDirty(true);
        }
    }
}
