/*
 * Edits a free-text parameter whose length must fall within a minimum and a maximum. Text is
 * checked by isStringValid in two places: on Enter through actionPerformed, and when focus leaves
 * through StringVerifier. On failure either path paints a red border and shows the error; on
 * success it restores the plain border, stores the text in the parameter and marks the editor
 * dirty. doApply then persists the parameter.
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

public class BrowseListFieldEditor extends FieldEditor implements IFieldEditor, ActionListener
{
  private String labelText = "Enter response: ";
  private JPanel labelPanel = new JPanel(new GridLayout(0, 1));
  private JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
  /**
   * Inclusive length bounds; the defaults of 0 and 80 match the field built by the protected
   * constructor.
   */
  private int minLength=0;
  private int maxLength=80;
  
  protected BrowseListFieldEditor()
  {
    super(new StringField(0,80,30));
  }

  public BrowseListFieldEditor(String label, int minLength, int maxLength, int columns)
  {
    super(new StringField(minLength,maxLength,columns));
  
    this.label.setText(label);
  
    this.minLength = minLength;
    this.maxLength = maxLength;
  
    initGUI();
  }
  
  /**
   * The error message is built from the bounds at this point; with bounds 2 and 5 it reads "Enter
   * a response between 2 and 5 in length."
   */
  private void initGUI()
  {
    // define the error message
    this.errorText = "Enter a response between "+minLength+" and "+maxLength+" in length.";
  
    // be sure to add a listener that handles the data type.
    field.setInputVerifier(new BrowseListFieldEditor.StringVerifier(this));
    ((JTextField)field).addActionListener(this);
    field.setBorder(new EtchedBorder());
  
    labelPanel.add(label);
    fieldPanel.add(field);

    setLayout(new GridLayout(0,2));
    add(labelPanel);
    add(fieldPanel);
  }
  
  public void actionPerformed(ActionEvent e)
  {
  
    JTextField tf = (JTextField)e.getSource();
      // Unless another action command was set, a text field's action command is its current text,
      // so this checks what was typed.
      boolean isValid = isStringValid(e.getActionCommand());
  
      if(isValid==false)
      {
          tf.setBorder(new EtchedBorder(Color.RED,Color.RED));
          showErrorMessage();
      }
      else
      {
          tf.setBorder(new EtchedBorder());
          this.hideErrorMessage();
          if(this.parameter != null)
          {
            
            this.parameter.setValue(isValid?e.getActionCommand():parameter.getValue());
            this.setDirty(true);
          }
      }
  }
  
  private void commit()
  {
  }
  
  
  //**************************************************
  // Inner class to handle input validation
  //**************************************************
  static class StringVerifier extends InputVerifier
  {
    /**
     * Back reference used to reach the editor's bounds, error display and parameter.
     */
    private final BrowseListFieldEditor editor;
  
    StringVerifier(BrowseListFieldEditor editor)
    {
      this.editor = editor;
    }
  
    public boolean verify(JComponent input)
    {
      StringField tf = (StringField)input;
      boolean result = editor.isStringValid(tf.getText());
  
      return result;
    }
  
  
    public boolean shouldYieldFocus(JComponent input)
    {
      StringField tf = (StringField)input;
      // The default shouldYieldFocus returns verify(input), so focus stays in the field while the
      // length is out of range.
      boolean result = super.shouldYieldFocus(input);
  
      if (!result)
      {
          tf.setBorder(new EtchedBorder(Color.RED,Color.RED));
          editor.showErrorMessage();
      }
      else
      {
          tf.setBorder(new EtchedBorder());
          editor.hideErrorMessage();
          if(editor.parameter != null)
          {
            editor.parameter.setValue(tf.getText());
            editor.setDirty(true);
          }
      }
      return result;
    }
  }
  
  protected boolean isStringValid(String valueString)
  {
      boolean isValid=false;
      // Both ends are inclusive: with bounds 0 and 80, an empty string and an 80-character string
      // pass, while 81 characters fail.
      if ((valueString.length() >=minLength) && (valueString.length() <= maxLength))
      {
              isValid = true;
      }
      return(isValid);
  }
  
  /**
   * errorText is rebuilt here, so the message shows the new bounds.
   */
  public void setValidLength(int minLength, int maxLength)
  {
    this.minLength=minLength;
    this.maxLength=maxLength;
    // Kept in step with the bounds so the shown message matches what isStringValid now accepts.
    this.errorText = "Enter a response between "+minLength+" and "+maxLength+" in length.";
  }

  public void doApply() throws ConfigurationException
  {
    if (this.parameter != null)
    {
      this.parameter.persist();
    }
  }

  public void loadDefault()
  {
    if (this.parameter != null)
    {
      ((StringField)field).setValue(parameter.getDefaultValue());
      this.parameter.setValue(this.parameter.getDefaultValue());
      this.setDirty(true);
    }
  }

  public void loadInitialValue()
  {
    if (this.parameter != null)
    {
      ((StringField)field).setValue(parameter.getInitialValue());
    }
  }

  public void setValue(String value)
  {
      // Out-of-range text is silently ignored and the field keeps its previous contents.
      if (isStringValid(value))
      {
        ((StringField)field).setValue(value);
      }
  }

  public String getValue()
  {
      // Text outside the bounds is replaced by the literal "invalid entry" rather than returned.
      String result = ((StringField)field).getValue();
      if(isStringValid(result))
      {
        return(result);
      }
      else
      {
        return("invalid entry");
      }
  }
  

}
