/*
 * Edits a text parameter through a long-list field that pairs a typed response with a lookup box,
 * accepting any text whose length lies within an inclusive minimum and maximum. As in the integer
 * editor, valid text is written to the parameter and the editor is marked dirty, either on the
 * field's action event or when focus leaves through StringVerifier. Text of the wrong length turns
 * the border red and shows the length message through the preference panel. The length bounds are
 * read at each check, so setValidLength applies immediately.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;
import gov.va.med.hds.cd.spectrum.text.LongListField;
import gov.va.med.hds.cd.spectrum.text.StringField;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Field editor component for managing parameters chosen from a long list.
 **/
public class LongListFieldEditor  extends FieldEditor implements IFieldEditor, ActionListener {

    private String labelText = "Enter response: ";
    private JPanel labelPanel = new JPanel( new GridLayout(0,1) );
    private JPanel fieldPanel = new JPanel( new GridLayout(0,1) );
    private int minLength =  0;
    private int maxLength = 80;

    /**
     * Uses fixed bounds of 0 and 80 with no lookup box and skips initGUI, so no label, verifier,
     * listener or layout is set up.
     */
    protected LongListFieldEditor() {
        super( new LongListField( 0, 80, 30, "Choose an Item", null, null ) );
    }
    /**
     * The length bounds go both to the field and to this editor's own checks; changing them later
     * with setValidLength affects only the editor's checks.
     */
    public LongListFieldEditor( String labelText, int minLength, int maxLength,int columnWidth, String lookupBoxTitle, LongListLookup aLookupBox, Object defaultItem) {
        super( new LongListField( minLength, maxLength, columnWidth, 
        		lookupBoxTitle, aLookupBox , 
        		defaultItem) );
        label.setText( labelText );
        this.minLength = minLength;
        this.maxLength = maxLength;
        initGUI();
    }

    private void initGUI() {
        // For example, 0 and 80 give "Enter a response between 0 and 80 in length." setValidLength
        // rebuilds this text with the new bounds.
        errorText = new StringBuffer().append( "Enter a response between " ).append( minLength ).append( " and " ).append( maxLength ).append( " in length." ).toString();
        field.setInputVerifier( new StringVerifier( this ));
        ((LongListField)field).addStringFieldActionListener( this );
        labelPanel.add( label );
        fieldPanel.add( field );
        // Horizontal glue between label and field pushes the field to the right edge as the panel
        // widens.
        setLayout( new BoxLayout( this, BoxLayout.X_AXIS ));
        add( labelPanel );
        add( Box.createHorizontalGlue() );
        add( fieldPanel );
    }

    /**
     * The event source is cast to JTextField, and the action command is treated as the entered
     * text.
     */
    public void actionPerformed( ActionEvent e ) {
        JTextField tf = (JTextField)e.getSource();
        boolean isValid = isStringValid( e.getActionCommand() );
        if ( !isValid ) {
            tf.setBorder( new EtchedBorder( Color.RED, Color.RED ) );
            showErrorMessage();
        } else {
            tf.setBorder( new EtchedBorder() );
            hideErrorMessage();
            if ( parameter != null ) {
                parameter.setValue( isValid ? e.getActionCommand() : parameter.getValue() );
            	setDirty( true );
            }
        }
    }
    
    private void commit() {
    }

    static class StringVerifier extends InputVerifier {
        private final LongListFieldEditor  owner;
        StringVerifier( LongListFieldEditor owner ) {
            this.owner = owner; 
        }
        public boolean verify( JComponent input ) {
            StringField tf = (StringField)input;
            return owner.isStringValid( tf.getText() );
        }
        /**
         * The inherited shouldYieldFocus returns the result of verify, so text of the wrong length
         * holds focus in the field.
         */
        public boolean shouldYieldFocus( JComponent input ) {
            StringField tf = (StringField)input;
            boolean result = super.shouldYieldFocus( input );
            if ( !result ) {
                tf.setBorder( new EtchedBorder( Color.RED, Color.RED ) );
                owner.showErrorMessage();
            } else {
                tf.setBorder( new EtchedBorder() );
                owner.hideErrorMessage();
                if ( owner.parameter != null ) {
                    owner.parameter.setValue( tf.getText() );
	            	owner.setDirty( true );
                }
            }
	        return result;
        }
    }

    /**
     * Counts characters with String.length, so a null string would throw NullPointerException.
     * With bounds 0 and 80, an empty string and an 80-character string pass, while an 81-character
     * one fails.
     */
    protected boolean isStringValid( String valueString ) {
        if ( valueString.length() < minLength 
        		|| valueString.length() > maxLength ) {
            return false;
        } else {
            return true;
        }
    }
    
    public void setValidLength( int minLen, int maxLen ) {
        minLength = minLen;
        maxLength = maxLen;
        errorText = new StringBuffer().append( "Enter a response between " ).append( minLength ).append( " and " ).append( maxLength ).append( " in length." ).toString();
    }
    
	public void doApply() throws ConfigurationException {
		if (parameter != null) {
			parameter.persist();
		}
	}
    
	/**
	 * Writes the default into the field without a length check, then copies it to the parameter
	 * and marks the editor dirty.
	 */
	public void loadDefault() {
		if (parameter != null) {
			((LongListField)field).setValue(parameter.getDefaultValue());
            parameter.setValue( parameter.getDefaultValue() );
			setDirty( true );
		}
	}

	/**
	 * Only the field is updated; the parameter value and the dirty flag stay as they are.
	 */
	public void loadInitialValue() {
		if (parameter != null) {
			((LongListField)field).setValue(parameter.getInitialValue());
		}
	}   
 
	/**
	 * Text of the wrong length is ignored and the field keeps its current value.
	 */
	public void setValue(String value) {
		if ( isStringValid( value )) {
			((LongListField)field).setValue(value);
		}
	}

	/**
	 * Content of the wrong length yields the literal text invalid entry rather than an empty
	 * string, unlike the integer editor.
	 */
	public String getValue() {
		String result = ((LongListField)field).getValue();
		if ( isStringValid( result )) {
			return result;
		} else {
			return "invalid entry";
		}
	}
}
