package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

/**
 * IMultiSourceEditItem is an interface implemented by classes that can be used by 
 * a multi-source editor (e.g., MultiSourceEditor.java). 
 * Editable panels are all based on the IRunnableEditorPanel, which must themselves handle 
 * populating themselves with values from a data source as well as capturing
 * the user's edit selections. See multi source editor for an example (e.g., MultiSourceEditor).
 * 
 *
 */
public interface IMultiSourceEditItem {
    
    /**
     * Provides the string that will be used to label the selection choices
     * in the final QueryEditorPanel.
     * @return String used to label value in user interface.
     */
    public String getDescr();
    
    // Panel that displays a representation of this object's state
    public IRunnableEditorPanel getDisplayPanel();
    
    public String getTabString();
    
    /**
     * Identifier for the kind of item, held separately from the user-facing description and tab
     * text.
     */
    public String getTypeID();
    
    public void setDescr(String descr);
    
    /**
     * The panel set here is the one getDisplayPanel returns and must handle its own population and
     * user edits.
     */
    public void setDisplayPanel(IRunnableEditorPanel displayPanel);
    
    public void setTabString(String tabString);
    
    public void setTypeID(String typeID);
    
}
