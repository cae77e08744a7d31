package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.bucket.ShortListBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.dao.IRegistryRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.mumps.StringUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;

/**
 * Registry bucket with registry status controls.
 *
 */

public class RegistryBucketPanel extends JPanel implements  IRunnableEditorPanel, 
                                                            IModelConfigurable,
                                                            IConvertible {
    /**
     * Keys with this prefix are registry items. Only these keys have their status suffix rewritten
     * when the registry status changes.
     */
    public final String REGISTRY_DELIMETER = "r:"; // tell the mapper that the item is a registry
    private ShortListBucket bucket = new ShortListBucket();
    // registry status controls
    private RegistrySelectionPanel registrySelectionPanel = 
        new RegistrySelectionPanel();
        
    private IDaoRegistry daoRegistry;
    private IRuntimeContext runtime;
    private MultiConverter converter;
    private IRegistryRefDAO registryRefDAO;
    
    /**
     * List of Codes/Names.
     */    
    private List values = new LinkedList(); 

    private String displayText; // Short list items that are selected
    private DefaultListModel inModel = new DefaultListModel();
    private MutableComboBoxModel outModel = new DefaultComboBoxModel();
    private static final char DELIMETER_SEPARATOR = ':';
    /**
     * The status in effect before the latest change. The listener needs it to find the old suffix
     * in existing keys.
     */
    private int currentRegistryProperty;
        
    /**
     * Default constructor.
     */
    public RegistryBucketPanel() {
        super();
        
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(this.bucket);
        this.add(this.registrySelectionPanel);
        
        this.bucket.setOutBucketModel(this.outModel);
        this.bucket.setInBucketModel(this.inModel);

        // assign property to current panel state, add listener for changes
        this.currentRegistryProperty = this.registrySelectionPanel.getRegistrySelection();
        this.registrySelectionPanel.addPropertyChangeListener(
            new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals(
                    RegistrySelectionPanel.BUTTON_SELECTED)) {

                    // Keys are rewritten using the old status before the new one is recorded.
                    // Reversing these steps would replace the new suffix with itself and change
                    // nothing.
                    setRegistryPropertyOnOutModel(
                        currentRegistryProperty,
                        registrySelectionPanel.getRegistrySelection());
                    currentRegistryProperty = 
                        registrySelectionPanel.getRegistrySelection();
                }
            }
        });
    }
    
    /**
     * The user has selected a different status type in the registry panel.
     * Update the Registry items on the out model with the new
     * status setting.
     * Also, update the converter for new values.
     * @param oldProperty int old status (the old one)
     * @param newProperty int new status (the current one)
     */
    private void setRegistryPropertyOnOutModel(
        int oldProperty, int newProperty) {
        
        MultiSourceItem msi;
        
        // For example, going from ALL_ENTRIES to ALL_ACTIVE turns a key "r:5:3" into "r:5:1". The
        // converter must already be set, or the last step throws NullPointerException.
        for (int i=0; i < this.outModel.getSize(); i++) {
            msi = (MultiSourceItem)this.outModel.getElementAt(i);
            if (msi.getKey().startsWith(REGISTRY_DELIMETER)) {            
                // "r:<registry id>:<status>": the id piece stays, the status piece is set
                msi.setKey(REGISTRY_DELIMETER
                    + StringUtil.piece(msi.getKey(), DELIMETER_SEPARATOR, 2)
                    + DELIMETER_SEPARATOR + Integer.toString(newProperty));
            }
        }
        
        // set new value on the converter
        this.converter.setValue(Integer.toString(newProperty));
    }    

    public List getValues() {
        // The list is cleared first, so values given by setValues are gone once getValues runs.
        // The same list object is returned on every call.
        this.values.clear();
        IBufferItem item;
        StringBuffer text = new StringBuffer();
        // Out model items are read as BufferItem. Their ids become the values and their texts are
        // joined with " or ".
        if (this.outModel != null && this.outModel.getSize() > 0) {
            for (int i = 0; i < this.outModel.getSize(); i++) {
                item = (BufferItem)this.outModel.getElementAt(i);
                this.values.add(item.getId());
                // rebuild text for display
                if (text.length() > 0) {
                    text.append(" or ");
                }
                text.append(item.getValue());
            }
        }

        this.displayText = text.toString();
        return this.values;
    }
    
    public String getDisplayText() {
        if ((this.displayText == null) || (this.displayText.length() < 1)) {
            this.getValues();
        }
        
        return this.displayText;
    }
    
    public void setRuntime(IRuntimeContext runtime) 
            throws PluginStartupException, EditorException {
        this.runtime = runtime;
    }
    
    public void setDAORegistry(IDaoRegistry daoRegistry) {
        this.daoRegistry = daoRegistry;
    }

    /**
     * Loads the stored registry references and fills the buckets.
     * @throws EditorException if the DAO cannot be obtained or queried
     */
    public void init() throws EditorException {
        // Without a DAO registry the runtime must already be set, because setupDAO fetches the
        // registry plugin from it.
        if (this.daoRegistry == null) {
            try {
                this.setupDAO();
            } catch (Exception e) {
                throw new EditorException(e);
            }
        }
        try {
            this.registryRefDAO = 
                (IRegistryRefDAO)this.daoRegistry.getDAO(
                    IRegistryRefDAO.class.getName());
        } catch (Exception e) {
            throw new EditorException(e);
        }
        
        // Saved values become lookup keys, each with a null value, for the DAO query.
        Map valueMap = new HashMap();
        
        for (Iterator i = this.values.iterator(); i.hasNext(); ) {
            valueMap.put(i.next(), null);
        }

        // Searches stored refs for match, returns Map of stored refs
        TreeMap sorted;
        try {
            sorted = this.registryRefDAO.get(valueMap);
        } catch (QueryDataDAOException e) {
            throw new EditorException(e);
        }
        
        // put values from saved query into out bucket
        String key;
        String typeKey;
        String itemKey;
        String descr = null;

        // A saved key goes to the out bucket only if its first piece matches a stored reference
        // key. The converter gets the key's second piece before converting, so the converted item
        // carries it.
        for (Iterator i = this.values.iterator(); i.hasNext(); ) {
            key = (String)i.next();
            typeKey = StringUtil.piece(key, DELIMETER_SEPARATOR, 1);
            itemKey = StringUtil.piece(key, DELIMETER_SEPARATOR, 2);
            descr = null; // reset
            if ((descr = referenceContains(sorted, typeKey)) != null) {   
                // set up converter to use this item's value
                this.converter.setValue(itemKey);
                // put into outModel
                this.outModel.addElement(this.convert(
                                             new BufferItem(descr, key)));
            }
        }

        // put remaining stored values into in bucket
        for (Iterator i = sorted.values().iterator(); i.hasNext(); ) {
            // The values of the returned map are themselves Map.Entry objects, each holding a
            // reference key and its display text.
            Map.Entry item = (Map.Entry)i.next();
            IBufferItem bufferItem = new BufferItem(item.getValue().toString(), 
                                               item.getKey().toString());
            this.inModel.addElement(bufferItem);
        }
        
        // set up converter to use registry item's value
        this.converter.setValue(Integer.toString(
            this.registrySelectionPanel.getRegistrySelection()));

    }
        
    /**
     * Linear scan that returns the text of the first entry whose key equals the given key, or null
     * when none does.
     */
    private String referenceContains(Map sorted, String key) {
        Map.Entry item;
        for (Iterator i = sorted.values().iterator(); i.hasNext(); ) {
            item = (Map.Entry)i.next();
            if (item.getKey().equals(key)) {
                return item.getValue().toString();
            }
        }
        return null;
    }
    
    /**
     * Passes the item through unchanged when the bucket has no converter.
     */
    private Object convert(Object item) {
        if (this.bucket.getConverter() != null) {
            return this.bucket.getConverter().convert(item);
        } else {
            return item;
        }
    }
    
    private void setupDAO() 
            throws PluginNotFoundException, PluginStartupException {
        this.daoRegistry =
            (IDaoRegistry)this.runtime.
                getPluginInstance("gov.va.med.hds.cd.daoregistry");
    }

    /**
     * Appends rather than replaces, so calling this twice duplicates values.
     */
    public void setValues(List values) {
        this.values.addAll(values);
    }

    public String getWindowHeader() {
        return "Patient Registries";
    }

    /**
     * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#setModel(Object)
     */
    public void setModel(Object model) {
        // The bucket is switched before the cast, so a model that is not a MutableComboBoxModel
        // throws ClassCastException after the bucket already uses it.
        this.bucket.setOutBucketModel(model);
        this.outModel = (MutableComboBoxModel)model;
    }
    
    /**
     * @see gov.va.med.hds.querytool.ui.types.IConvertible#setConverter(MultiConverter)
     */
    public void setConverter(MultiConverter converter) {
        // Both the bucket and this panel keep the converter. init and status changes set its value
        // through this field.
        this.bucket.setConverter(converter);
        this.converter = converter;
    }
    /**
     * @param args Command-line args.
     */
    public static final void main(String args[]) {
        JFrame frame = new JFrame("RegistryBucketPanel");
        RegistryBucketPanel registryBucketPanel = new RegistryBucketPanel();
        frame.getContentPane().add(registryBucketPanel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.show();
    }

    /**
     * Sets the label above the In Bucket list.
     * @param inLabel text
     */
    public void setInBucketLabel(String inLabel) {
        this.bucket.setInBucketLabelText(inLabel);
    }

    public void setOutBucketLabel(String outLabel) {
        this.bucket.setOutBucketLabelText(outLabel);
    }

    /**
     * Sets the cell renderer to use for the list in the out bucket.
     * @param renderer
     */
    public void setOutBucketCellRenderer(ListCellRenderer renderer) {
        this.bucket.setOutBucketCellRenderer(renderer);
    }
    
    /**
     * Clears the model <code>this</code> uses.
     */
    public void clearModels() {
        // Only the bucket's models are cleared. This panel's own model fields still hold the old
        // models.
        this.bucket.setInBucketModel(null);
        this.bucket.setOutBucketModel(null);
    }
            
    /**
     * Does nothing and returns null.  Here to satisfy requirement of
     * IRunnableEditorPanel.
     */
    public gov.va.med.hds.querytool.ui.editor.IRunnableEditorState getEditorState() {
        // No state is kept for this panel.
        return null;
    }

    /**
     * Does nothing.  Here to satisfy requirement of IRunnableEditorPanel.
     */
    public void setEditorState(IRunnableEditorState state) {
    }        

    public void addEditorStateChangeListener(
                    IRunnableEditorStateChangeListener listener) {
    }
            
    public void removeEditorStateChangeListener(
                    IRunnableEditorStateChangeListener listener) {
    }        

    public void notifyEditorStateChanged(
                    RunnableEditorStateChangedEvent e) {
    }            
}
