/*
 * Edits a true/false parameter with a check box, with the caption either on the box or in a
 * separate label beside it. Ticking or clearing the box writes "true" or "false" into the attached
 * parameter and marks the editor dirty. loadInitialValue and loadDefault set the box from the
 * parameter's stored strings, and doApply persists the parameter.
 */
package gov.va.med.hds.cd.config;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BooleanFieldEditor extends FieldEditor implements IFieldEditor, ItemListener
{
    private IParameterCategory category;
    private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
    private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
    
    public static final int DEFAULT_STYLE = 0;
    public static final int SEPARATE_LABEL = 1;
    private int style = DEFAULT_STYLE;

	/**
	 * Skips setLabelText and initGUI, so the box is neither placed on the panel nor listened to.
	 */
	protected BooleanFieldEditor()
	{
		super(new JCheckBox());

		((JCheckBox)field).setFocusPainted(true);
	}

	public BooleanFieldEditor(String label, int style)
	{
		super(new JCheckBox());
    this.style = style;
		((JCheckBox)field).setFocusPainted(true);
		setLabelText(label);
		initGUI();
	}

  public BooleanFieldEditor(String label, int style, boolean flat)
  {
    super(new JCheckBox());
    this.style = style;
    ((JCheckBox)field).setBorderPaintedFlat(flat);
    ((JCheckBox)field).setFocusPainted(true);
    setLabelText(label);
    initGUI();
  }

  /**
   * Two equal columns, label panel on the left and check box panel on the right; registering as
   * item listener is what links clicks to the parameter.
   */
  private void initGUI()
  {
    setLayout(new GridLayout(0,2));
    labelPanel.add(label);
    add(labelPanel);
    fieldPanel.add(field);
    add(fieldPanel);
    ((JCheckBox)field).addItemListener(this);
  }

  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(ItemEvent e)
  {
  	if(this.parameter != null)
  	{
  		this.setDirty(true);
  		// Only a SELECTED event maps to "true"; a DESELECTED event stores "false".
  		this.parameter.setValue(e.getStateChange()==ItemEvent.SELECTED ? "true" : "false");
  	}
  }

	public void setCheckedState(boolean status)
	{
		
    }

  public void setLabelText(String text)
  {
    // In SEPARATE_LABEL style the text goes on the left label; in any other style the left label
    // is blanked and the text is drawn beside the box itself.
    if(style == SEPARATE_LABEL)
    {
      label.setText(text);
    }
    else
    {
      label.setText("");
      ((JCheckBox)field).setText(text);
    }
  }

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IFieldEditor#doApply()
	 */
	public void doApply() throws ConfigurationException
	{
		if (this.parameter != null)
		{
			this.parameter.persist();
		}
	}

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.config.IFieldEditor#loadDefault()
	 */
	public void loadDefault()
	{
		if (this.parameter != null)
		{
			((JCheckBox)field).setSelected("true".equalsIgnoreCase(parameter.getDefaultValue()));
			this.parameter.setValue(this.parameter.getDefaultValue());
			this.setDirty(true);
		}
	}


  public void loadInitialValue()
  {
  		if(this.parameter != null)
		{
  			
  		((JCheckBox)field).setSelected("true".equalsIgnoreCase(parameter.getInitialValue()));
		}
  }
  
  public void setValue(boolean isChecked)
  {
  	((JCheckBox)field).setSelected(isChecked);
  }
  
  public boolean getValue()
  {
  	return ((JCheckBox)field).isSelected();
  }
    
}
