package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Editor panel that shows a short list of items as checkboxes
 *  
 */
public class ShortChecklistPanel extends EditorPanel {
	private CheckBoxSelection checkBoxSelectionPanel = new CheckBoxSelection();

	private Map items = new HashMap();
	private INameValuePairDAO nameValuePairDAO;
	private IShortListStrategy interfaceProvider;
	private String windowHeader;

	/**
	 * Default Constructor, for bean use
	 */
	public ShortChecklistPanel() {
		this.add(checkBoxSelectionPanel);
	}
	
	/**
	 * Standard Constructor
	 * 
	 * @param interfaceProvider
	 *            IShortListStrategy
	 */
	public ShortChecklistPanel(IShortListStrategy interfaceProvider) {
		// Runs the default constructor so the checkbox panel is added. init needs
		// interfaceProvider, which the default constructor leaves null.
		this();
		this.interfaceProvider = interfaceProvider;
	}
	/**
	 * Creates the DAO from the DAO registry, loads the items into the
	 * checkboxes and checks the currently selected values
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
	 */
	public void init() throws EditorException {
		nameValuePairDAO = interfaceProvider.getDAO(super.getDaoRegistry());
		try {
			// The same items map is passed to the DAO. getDisplayText looks names up in it, and
			// setValues checks its size.
			checkBoxSelectionPanel.setItems(nameValuePairDAO.get(items));
		} catch (QueryDataDAOException e) {
			throw new EditorException(e);
		}
		// Runs after the boxes are loaded so the selection has boxes to apply to.
		setupCheckedItems();
	}

	private void setupCheckedItems() {
		// Clearing first unchecks ids dropped from the values since the last call. Values must be
		// Strings.
		checkBoxSelectionPanel.clearSelection();
		Iterator it = super.getValues().iterator();
		while (it.hasNext()) {
			checkBoxSelectionPanel.setSelected((String)it.next(), true);
		}
	}
	
	/*
	 * Converts the list of IDs which is the usual value for the editor to the
	 * names of the items joined by " or ", suitable for display in a label on
	 * the filter
	 * 
	 * @return String containing the display text.
	 */
	public String getDisplayText() {
		StringBuffer result = new StringBuffer();
		List selected = checkBoxSelectionPanel.getSelectedItems();
		Iterator it = selected.iterator();
		boolean first = true;
		
		// Selected ids are mapped to names from items and joined with " or ", e.g. ids 1 and 2
		// named Red and Green give "Red or Green".
		while (it.hasNext()) {
			if (first) {
				first = false;
			} else {
				result.append(" or ");
			}
			String key = (String)it.next();
			result.append((String) items.get(key));
		}

		// Also stores the text on the superclass as a side effect.
		super.setDisplayText(result.toString());
		return result.toString();
	}
	
	/**
	 * Returns the selected items from the checkboxes
	 * 
	 * @return List of selected items
	 */
	public List getValues() {
		// After init the checkboxes are the source of truth: each call overwrites the stored
		// values with the current selection.
		if (items.size() > 0) {
			super.setValues(checkBoxSelectionPanel.getSelectedItems());
		}
		return super.getValues();
	}

	/**
	 * Allows overriding selected items from outside
	 * 
	 * @param values
	 *            List
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setValues(List)
	 */
	public void setValues(List values) {
		super.setValues(values);
		// While items is empty the values are only stored; init applies them later.
		if (items.size() > 0) {
			setupCheckedItems();
		}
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
	}
	
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getEditorState()
	 */
	public IRunnableEditorState getEditorState() {
		return null;
	}
	
	/**
	 * 
	 * 
	 * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setEditorState(IRunnableEditorState)
	 */
	public void setEditorState(IRunnableEditorState state) {
	}
}
