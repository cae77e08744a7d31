/*
 * Holds the state shared by every field editor: the label, the Swing field component, the bound
 * parameter, its category, the dirty flag and the error text shown through the owning preference
 * panel. Subclasses pass their field component to the constructor, attach a parameter with
 * setParameter, and implement loading default and initial values and applying changes. Showing and
 * hiding the error does nothing until a preference panel is set.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.util.mumps.StringUtil;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base implementation of the field editor interface.
 **/
public abstract class FieldEditor extends JPanel implements IFieldEditor {
    public FieldEditor(JComponent fld) {
        field = fld;
    }
    
    public void setCategory(IParameterCategory fieldEditorBean) {
        parameterCategory = fieldEditorBean;
    }
    
    public IParameterCategory getCategory() {
        return parameterCategory;
    }

    public void setPreferencePanel(IPreferencePanel preferencePanel ) {
        this.preferencePanel = preferencePanel;
    }

    public JComponent getField() {
        return field;
    }
    
    public JLabel getLabel() {
        return label;
    }
    
    public void setField(JComponent fld) {
        this.field = fld;
    }
    
    public void setLabel(JLabel lbl) {
        this.label = lbl;
    }
    
    public IParameter getParameter() {
        return parameter;
    }
    
    public void setParameter(IParameter parameter) {
        this.parameter = parameter;
    }
    
    public abstract void doApply() throws ConfigurationException;
    public abstract void loadDefault();
    public abstract void loadInitialValue();

    /**
     * Sends errorText to the preference panel; subclasses overwrite errorText with a message
     * naming their own bounds.
     */
    protected void showErrorMessage() {
        if ( preferencePanel != null ) {
            preferencePanel.showErrorMessage( errorText );
        }
    }
    
    protected void hideErrorMessage() {
        if ( preferencePanel != null ) {
            preferencePanel.hideErrorMessage();
        }
    }
    
    protected boolean isDirty() {
        return (dirty);
    }

    /**
     * Rewrites the parameter key on every call, whether isDirty is true or false, and before the
     * flag changes: when the ';' piece 2 of the '^' piece 2 is not VA(200, the whole second '^'
     * piece is replaced with ;VA(200, and the key is stored back even when unchanged.
     */
    public void setDirty( boolean isDirty ) {
		// point the second '^' piece of the parameter key at the VA(200, entity
		if (parameter!=null) {
			String pKey = parameter.getKey();
			if (!"VA(200,".equals(StringUtil.piece(StringUtil.piece(pKey, '^', 2), ';', 2))) {
				pKey = StringUtil.setPiece(pKey, '^', 2, ";VA(200,");
			}
			parameter.setKey(pKey);
		}
        dirty = isDirty;
    }

    protected IParameterCategory parameterCategory;
    protected JLabel label = new JLabel();
    protected JComponent field;
    protected IParameter parameter;
    protected boolean dirty = false;
    /**
     * Generic fallback message; the integer and long-list editors replace it with text naming
     * their bounds.
     */
    protected String errorText = "Invalid entry...";
    protected IPreferencePanel preferencePanel;
}
