/*
 * Lets the user pick items from a reference list into a selected-items bucket, with the choices
 * loaded through a reference DAO. The caller sets the factory, runtime and DAO registry and any
 * preselected ids through setValues, then calls init. init looks up names for every id, fills the
 * in-bucket model and copies the preselected items into the out-bucket model. getValues later
 * rebuilds the id list and the display text from the out-bucket model, so the out bucket is the
 * source of truth once init has run.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.bucket.ShortListBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Selects a list of items from a backing list loaded through a reference DAO
 * 
 */
public class ShortBucketPanel extends ShortListBucket implements
		IRunnableEditorPanel, IConvertible, IModelConfigurable {
	private IRuntimeContext runtime;

	private IDaoRegistry daoRegistry;

	private IReferenceDAOFactory refFactory;

	/**
	 * Ids of the selected items: input to init, then rebuilt by getValues.
	 */
	private List values = new LinkedList();

	/**
	 * Cached " or "-joined names from the last getValues call.
	 */
	private String displayText;

	private String windowHeader;

	/**
	 * Default constructor
	 */
	public ShortBucketPanel() {
		super();
		super.setInBucketLabelText("Type Name or Select From List");
	}

	/**
	 * Constructor
	 * 
	 * @param refFactory
	 *            Reference DAO factory for the lookup list
	 */
	public ShortBucketPanel(IReferenceDAOFactory refFactory) {
		// Leaves the in-bucket label at whatever the superclass sets, unlike the default
		// constructor.
		this.refFactory = refFactory;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getValues()
	 */
	public List getValues() {
		// Clearing first means a call before init empties the ids given to setValues, so init then
		// preselects nothing.
		values.clear();
		ListModel model = (ListModel)this.getOutBucketModel();
		StringBuffer text = new StringBuffer();
		for(int i = 0 ; i < model.getSize() ; i++) {
			IBufferItem item = (IBufferItem) model.getElementAt(i);
			values.add(item.getId());
			// Separator goes only between names, e.g. items named A and B give "A or B".
			if (text.length() > 0) {
				text.append(" or ");
			}
			text.append(item.getValue());
		}
		displayText = text.toString();
		return values;
	}
	
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getDisplayText()
	 */
	public String getDisplayText() {
		// Empty text is treated like a missing cache, so an empty selection recomputes on every
		// call.
		if (displayText == null || displayText.length() < 1) {
			getValues();
		}
		return displayText;
	}

	/**
	 * Sets the runtime, which is used to create the DAO
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setRuntime(IRuntimeContext)
	 */
	public void setRuntime(IRuntimeContext runtime)
			throws PluginStartupException, EditorException {
		this.runtime = runtime;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setDAORegistry(IDaoRegistry)
	 */
	public void setDAORegistry(IDaoRegistry daoRegistry) {
		this.daoRegistry = daoRegistry;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
	 */
	public void init() throws EditorException {
		// Place any objects that must be initialized here so they
		// are available in getValues in case editor is never made visible
		
		if (values == null) {
			values = new LinkedList();
		}

		Map items = new HashMap();
		TreeMap sortedItems = null;
		
		Iterator i = values.iterator();
		while (i.hasNext()) {
			Object item = i.next();
			// Only the keys matter to the lookup; each id maps to an empty placeholder.
			items.put(item, "");
		}

		// A null refFactory or a DAO failure ends up wrapped in EditorException, so callers see
		// one exception type.
		try {
			INameValuePairDAO dao = refFactory.getReferenceDAO(runtime, daoRegistry);
			sortedItems = dao.get(items);
		} catch (Exception e) {
			throw new EditorException(e);
		}
		
		DefaultListModel inModel = new DefaultListModel();
		IBufferItem item = null;
		// The lookup's TreeMap holds Map.Entry objects as its values, giving the key/name pairs in
		// the map's key order.
		Iterator i1 = sortedItems.values().iterator(); 
		Map.Entry e = null;
		String key = null;
		String value = null;
		while (i1.hasNext()) {
			e = (Map.Entry)i1.next();
			key = e.getKey().toString();
			value = (e.getValue() == null) ? null : e.getValue().toString();
			// Entries without a name are skipped, so they appear in neither bucket.
			if (value != null) {
				item = new BufferItem(value, key);
				inModel.addElement(item);
				// The out-bucket model must already be a MutableComboBoxModel, set through
				// setModel, or this cast fails.
				if (itemInValues(item)) {
					((MutableComboBoxModel) this.getOutBucketModel()).addElement(convert(item));
				}
			}
		}

		// The new in-bucket model replaces any earlier one, so calling init again rebuilds the
		// choices.
		this.setInBucketModel(inModel);
	}

	private boolean itemInValues(IBufferItem item) {
		boolean result = false;
		Iterator iter = values.iterator();
		while (iter.hasNext()) {
			Object nextItem = iter.next();
			// Values are cast to String, so ids passed to setValues must be Strings.
			if (((String)nextItem).equals(item.getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setValues(List)
	 */
	public void setValues(List values) {
		// Appends rather than replaces, so repeated calls accumulate ids.
		this.values.addAll(values);
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#addEditorStateChangeListener(IRunnableEditorStateChangeListener)
	 */
	public void addEditorStateChangeListener(
			IRunnableEditorStateChangeListener l) {

	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getEditorState()
	 */
	public IRunnableEditorState getEditorState() {
		// No editor state is kept, so this always returns null.
		return null;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#notifyEditorStateChanged(RunnableEditorStateChangedEvent)
	 */
	public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e) {

	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#removeEditorStateChangeListener(IRunnableEditorStateChangeListener)
	 */
	public void removeEditorStateChangeListener(
			IRunnableEditorStateChangeListener l) {

	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setEditorState(IRunnableEditorState)
	 */
	public void setEditorState(IRunnableEditorState state) {

	}

	/**
	 * 
	 * @see gov.va.med.hds.querytool.ui.types.IConvertible#setConverter(MultiConverter)
	 */
	public void setConverter(MultiConverter converter) {
		// The converter set here is the one init uses when adding preselected items.
		super.setConverter(converter);
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#setModel(Object)
	 */
	public void setModel(Object model) {
		// The model given here becomes the out bucket that init adds to and getValues reads.
		this.setOutBucketModel(model);
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getWindowHeader()
	 */
	public String getWindowHeader() {
		return this.windowHeader;
	}

	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setWindowHeader(String)
	 */
	public void setWindowHeader(String text) {
		this.windowHeader = text;
	}
	
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#clearModels()
	 */
	public void clearModels() {
		// After this, init must get a new out-bucket model through setModel before it can add
		// preselected items.
		this.setInBucketModel(null);
		this.setOutBucketModel(null);
	}
}
