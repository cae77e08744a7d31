/*
 * Hosts several selection panels as tabs, each registered under a type ID, and collects the
 * choices from every tab into one shared output model. init first splits the stored
 * "type:item:..." values by type and hands each panel its share, then gives every panel the shared
 * model and a converter built from that item's type ID and description, and finally calls the
 * panel's own init. getValues reads the shared model to return the selected keys and to build the
 * display text. Tab changes are recorded in the editor state and announced to listeners, and
 * setEditorState restores the selected tab.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.mumps.StringUtil;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.MutableComboBoxModel;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiSourceEditor extends EditorPanel {
    private JPanel labelPanel = new JPanel();
    private JLabel label1 = new JLabel(
                                    "Click on the tabs to view different types of lists.  Multiple lists may be selected.");
    private JLabel label2 = new JLabel("To select lists, click items in the left box, then click '>'.  (You may also double-click to add.)");
    private JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
    /**
     * Keyed by type ID; the type piece parsed from each stored value is looked up here, and a
     * later item with the same type ID replaces the earlier one in the map while its tab remains.
     */
    private Map sourceItemMap = new HashMap();
    /**
     * One model given to every panel in initPanels, so selections made on any tab end up in a
     * single list that getValues reads.
     */
    private MutableComboBoxModel outModel = new DefaultComboBoxModel();
    private String displayText;
    private char separator = ':';
    /**
     * Starts on tab 0; the tab listener updates this object in place, while setEditorState
     * replaces it with the restored one.
     */
    private MultiSourceEditorState editorState = new MultiSourceEditorState(0);
    
    // Constructor -----------------------------------------------------------
    
    public MultiSourceEditor() throws EditorException {
        super();
        putClientProperty("HelpID", "gov.va.med.hds.querytool.dpl");
        this.setLayout(new BorderLayout());
        this.labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
        this.labelPanel.add(this.label1);
        this.labelPanel.add(this.label2);
        this.add(this.labelPanel, BorderLayout.NORTH);
        this.add(this.tabPane, BorderLayout.CENTER);

        tabPane.getModel().addChangeListener(new ChangeListener() {
            // This method is called whenever the selected tab changes
            public void stateChanged(ChangeEvent e) {
                // The listener is attached to the tab pane's selection model, not to the pane, so
                // the event source is that model.
                SingleSelectionModel model = (SingleSelectionModel)e.getSource();
                editorState.setActiveTabNumber(model.getSelectedIndex());
                notifyEditorStateChanged(
                        new RunnableEditorStateChangedEvent(MultiSourceEditor.this, editorState));
            }
        });
    }

    // Methods ---------------------------------------------------------------
    
    public void addPanel(MultiSourceEditItem item) {
        this.tabPane.add(item.getTabString(), (JPanel)item.getDisplayPanel());
        this.sourceItemMap.put(item.getTypeID(), item);
    }
    
    public void init() throws EditorException {
        // Runs before initPanels so each panel already holds its stored values when its own init
        // is called.
        this.initReferences();
        this.initPanels();
    }
    
    private void initPanels() throws EditorException{
        IMultiSourceEditItem sourceItem;
        MultiConverter converter = null;
        Iterator i = this.sourceItemMap.keySet().iterator();
        while (i.hasNext()) {
            sourceItem = (IMultiSourceEditItem)this.sourceItemMap.get(i.next());
            if (sourceItem != null) {
                IRunnableEditorPanel panel = sourceItem.getDisplayPanel();
                ((IModelConfigurable)panel).setModel(this.outModel);
                converter = new MultiConverter(sourceItem.getTypeID(), sourceItem.getDescr());
                ((IConvertible)panel).setConverter(converter);
                
                sourceItem.getDisplayPanel().init();
            }
        }
    }

    private void initReferences() throws EditorException {
        Iterator i = super.getValues().iterator();
        String typeKey = null;
        String itemKey = null;
        String value = null;
        Map valueMapMap = new HashMap();  // keys are type keys, values are item Maps
        Map valueMap = null;  // keys are item keys, values are item values
        
        while (i.hasNext()) {       
            value = (String)i.next();
            // A value such as "r:12:3" gives type key "r" and item key "12"; within one type a
            // repeated item key keeps only the last value seen.
            typeKey = StringUtil.piece(value, this.separator, 1);
            itemKey = StringUtil.piece(value, this.separator, 2);
            if (!valueMapMap.containsKey(typeKey)) {
                valueMapMap.put(typeKey, new HashMap());
            }
            valueMap = (Map)valueMapMap.get(typeKey);
            valueMap.put(itemKey, value);
        }
        
        i = valueMapMap.keySet().iterator();
        Iterator j = null;
        LinkedList valueList = null;

        // now put values into correct model elements for each display item
        while (i.hasNext()) {
            typeKey = (String)i.next();
            valueMap = (Map)valueMapMap.get(typeKey);
            j = valueMap.keySet().iterator();
            valueList = new LinkedList();
            while (j.hasNext()) {
                String item = (String)valueMap.get(j.next());
                // Drops the type piece: "r:12:3" has three pieces, so fullItem is "12:3", whose
                // second piece "3" is not empty, so all of "12:3" is kept; "x:45" gives "45",
                // which has one piece and an empty second piece, so only "45" is kept.
                String fullItem = StringUtil.piece(item, this.separator, 2, StringUtil.length(item, this.separator)); 
                if ((StringUtil.piece(fullItem, this.separator, 2).length() < 1) &&
                    StringUtil.length(fullItem, this.separator) < 3){  // short items keep only their first piece
                    valueList.add(StringUtil.piece(fullItem, this.separator, 1));
                } else {
                    valueList.add(fullItem);
                }
            }
            // Values whose type has no registered item are skipped.
            IMultiSourceEditItem sourceItem = (IMultiSourceEditItem)this.sourceItemMap.get(typeKey);
            if (sourceItem != null) {
                sourceItem.getDisplayPanel().setValues(valueList);
            }
        }
    } 
    
    public List getValues() {
        List result = new LinkedList();
        StringBuffer text = new StringBuffer();
        // Items A and B give "itemDescrA: descrA and itemDescrB: descrB", and the returned list
        // holds their keys in model order; an empty model gives an empty list and empty text.
        for (int i = 0; i < this.outModel.getSize(); i++) {
            MultiSourceItem item = (MultiSourceItem)this.outModel.getElementAt(i);
            if (text.length() > 0) {
                text.append(" and ");
            }
            text.append(item.getItemDescr());
            text.append(": ");
            text.append(item.getDescr());
            result.add(item.getKey());
        }
        this.displayText = text.toString();
        return result;
    }
    
    public String getDisplayText() {
        // The text is cached: it is rebuilt here only while it is null or empty, and otherwise
        // only when getValues runs.
        if ((this.displayText == null) || (this.displayText.length() < 1)) {
            this.getValues();
        }
        
        return this.displayText;
    }
    
    public String getWindowHeader() {
        return "Patients";
    }
    
    /**
     * Clears the model <code>this</code> uses. This clears all models of
     * panels in the tab that are in use.
     */
    public void clearModels() {
        // Clears every registered panel, not just the one on the selected tab.
        Iterator i = this.sourceItemMap.values().iterator();
        IMultiSourceEditItem item;
        while(i.hasNext()) {
            item = (IMultiSourceEditItem)i.next();
            item.getDisplayPanel().clearModels();
        }
    }
        
    /**
     * Returns an object that contains all necessary information to
     * save and restore the state of this runnable.
     */
    public IRunnableEditorState getEditorState() {
        return this.editorState;
    }

    /**
     * Provides this runnable the information necessary to restore
     * its named state.  
     * Sets the selected tab index.
     */
    public void setEditorState(IRunnableEditorState state) {
        // A null state or a state of another type is ignored, leaving the current state and tab
        // unchanged.
        if (state != null && (state instanceof MultiSourceEditorState)) {
            this.editorState = (MultiSourceEditorState)state;
            this.tabPane.setSelectedIndex(
                this.editorState.getActiveTabNumber());
        }
    }    
}
