package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.ButtonComboBox;
import gov.va.med.hds.cd.spectrum.EditableTableHeader;
import gov.va.med.hds.dashboard.DashTableEvent;
import gov.va.med.hds.dashboard.DashboardPatientTableModel;
import gov.va.med.hds.dashboard.DashboardTableModelWrapper;
import gov.va.med.hds.dashboard.IDashPatients;
import gov.va.med.hds.dashboard.IDashTableListener;
import gov.va.med.hds.dashboard.IDashboardPlugin;
import gov.va.med.hds.dashboard.IPatientListChgListener;
import gov.va.med.hds.dashboard.ItemDAOUpdater;
import gov.va.med.hds.dashboard.PatientList;
import gov.va.med.hds.dashboard.PatientListChgEvent;
import gov.va.med.hds.dashboard.PatientListSources;
import gov.va.med.hds.dashboard.PatientLists;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.querytool.types.PatientSelection;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.FactoryException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
* Patient list table component. The header of the first column holds a selector for the
* available patient lists; the patient data model is wrapped in a DashboardTableModelWrapper.
* It also keeps the saved patient lists and refreshes the table when a list is selected
* or a perspective is activated.
*
* @see gov.va.med.hds.dashboard.DashboardTableModelWrapper
*
*/
public class DashboardPatientList extends JTable
								  implements IDashPatients, ItemListener,
											 ActionListener, IDesktopListener,
											 IPerspectiveListener
{

    /**
     * ID list for the "Patients: CPRS Default List" entry built in createPatientListSelector.
     */
    static final List CPRS_DEFAULT_LIST_DEF = Collections.singletonList("x");
    /**
     * setModel passes the literal 2 to the wrapper, so both must change together.
     */
    public static final int NUM_WRAPPER_COLS = 2;

    final private static String PT_LIST_ACTION_KEY = "ActivatePatientList";

    private final String LIST_NAME_PREFIX = "Patients: ";
    private final String LIST_NAME_DEFAULT = "List ";
    /**
     * Length of "Patients: List ", 10 + 5 = 15. "Patients: List 12".substring(15) gives "12".
     */
    private final int defaultNameLen = LIST_NAME_PREFIX.length() + LIST_NAME_DEFAULT.length();

    private static Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static Cursor defaultCursor = Cursor.getDefaultCursor();

    // fields
    private IRuntimeContext runtime;
    
    private IDashboardPlugin plugin;
    private ILogger logger; 
    private boolean hasDynamic = false;
    private int counter = 0;
	private EditorFactoryFactory editorFactoryFactory;

    private DashboardPatientTableModel internalTableModel;
    private TableModel tblModel;
    private Object user;
    private String dashboardID;
    private ItemDAOUpdater itemUpdater;
    private PatientListSources sources;
    private PatientList currentPatientList;
    private Vector patientLists;
    private PtListSelector ptListSelector;
    
    private DashboardPatientListEditor editor;

    /**
     * Creates the table for the given model and plugin.
     * 
     * @param dataModel TableModel
     * @param plugin
     * @throws Exception
     */
    public DashboardPatientList(TableModel dataModel, IDashboardPlugin plugin) throws Exception
    {
        // JTable's constructor calls the overridden setModel, so internalTableModel is set and
        // wrapped here, before runtime exists. internalTableModel has no field initializer, so the
        // value survives; adding "= null" to it would wipe the model once super() returns.
        super(dataModel);

        // Keeps the model as passed in. getModel() returns the wrapper set up by setModel.
        tblModel = dataModel;
        this.plugin = plugin;
        runtime = plugin.getDesktop().getRuntime();
		logger = runtime.getLogger(getClass());

        // Initialization dependent on fields set above.
        user = plugin.getUser();
        dashboardID = plugin.getModuleID();
        hasDynamic = plugin.getPluginID().endsWith("clinician");
       
        itemUpdater = new ItemDAOUpdater();

        // Register for desktop and perspective change events
        plugin.getDesktop().addDesktopListener(this);
        plugin.getDesktop().getPerspectiveEventSource().addPerspectiveListener(this);
        // jbInit queues a refresh that uses runtime, logger, dashboardID and itemUpdater, so they
        // must be set before this call.
        jbInit();
    }

    /**
	 * This method is responsible for register customer and inner Classes renderers into this table instance.
	 * The DashboardPatientTableModel and TableHeaderRender, a reference of an instance of PtlistSelector
	 * that it's the subclass ButtonComboBox (custom Spectrum Component that control the behavior of a list of Patient List)
	 * and the implementation of ActionListener interface
	 * 
	 * @throws Exception
	 */
    protected void jbInit() throws Exception
    {
    	updateTableAppearance();

        setDefaultRenderer(JLabel.class, new IndicatorRendererX());
        setDefaultRenderer(String.class, new PatientNameRendererX());

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setRowSelectionAllowed(false);
        setCellSelectionEnabled(true);

        setBackground(Color.white);
        JTableHeader tableHeader = new EditableTableHeader(this.getTableHeader().getColumnModel());
        tableHeader.setReorderingAllowed(false);
        this.setTableHeader(tableHeader);

        ptListSelector = createPatientListSelector();
        ptListSelector.setRenderer(new ComboRenderer(this));
        // Needs patientLists, which createPatientListSelector fills, so it must follow that call.
        editor = DashboardPatientListEditor.getDashboardPatientListEditor(runtime, this, patientLists);
		editor.addPatientListChgListener(ptListSelector);

        // Use the selector as the editor of the first column header.
        ((EditableTableHeader) tableHeader).setHeaderEditor(ptListSelector, 0);

        tableHeader.setDefaultRenderer(new HeaderRendererX());
	}
    
    /**
     * Counts columns of the unwrapped model, not the wrapper.
     */
    public int getNumDataCols() {
    	return internalTableModel.getColumnCount();
    }
    
    /**
     * This module handles the creation and initial setup of the ptListSelector (not the ActionListener) 
     * of each patient list that is associated with this table.
     * 
     * @return PtListSelector - the created Spectrum-based ButtonComboBox object associated with lists of patients.
     */
	private PtListSelector createPatientListSelector()
	{
	    patientLists = new Vector();
	    // Reuses the lists of an editor that already exists. When there is none, the list starts
	    // empty.
	    if (DashboardPatientListEditor.getDashboardPatientListEditor() != null) {
            patientLists.addAll(DashboardPatientListEditor.getDashboardPatientListEditor().getPatientLists());
	    }

	    final PtListSelector selector = new PtListSelector(this, patientLists);
        selector.setBackground(HeaderRendererX.HEADER_COLOR);

		AccessibleContext selectorAccCtx = ((Component) selector).getAccessibleContext();
		selectorAccCtx.setAccessibleDescription("Patient List Selector is now selected. Upon leaving, use Alt P to return.");
        selector.setFocusable(true);
        selector.setOpaque(true);
        selector.setEnabled(true);
        selector.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

	    // Lists are read from saved configuration only when the editor supplied none. counter is
	    // raised to the highest default-named list, so new names continue after it. With
	    // "Patients: List 3" and "Patients: List 12" saved, counter is 12 and the next suggestion
	    // is "List 13".
	    if (selector.getCount() == 0) {
	        List savedList = getPatientListSources().readConfiguration();
	        // Without a saved configuration, nothing is added and counter stays 0.
	        if( null == savedList ) {
                savedList = new ArrayList();
	        } else {
                patientLists.addAll( savedList );
	        }

	        // matches() needs the whole name to fit, so only digits follow the prefix. A number
	        // too large for an int still makes parseInt throw.
	        String defaultName = LIST_NAME_PREFIX + LIST_NAME_DEFAULT + "\\d+$";
            Iterator iter = savedList.iterator();
            while( iter.hasNext() ) {
                PatientList item = (PatientList) iter.next();
				if( item.toString().matches(defaultName) ) {
                    int value = Integer.parseInt(item.toString().substring(defaultNameLen));
                    if( value > counter )
                        counter = value;
                }
            }
        }

	    PatientList dynList = PatientList.getPatientList("Patients: Dynamic", 
                new ArrayList(0));
        // The dynamic list belongs only to a clinician plugin and is removed from any other
        // table's set.
        if( hasDynamic && !patientLists.contains(dynList) )
        	patientLists.add(dynList);
        else if (!hasDynamic)
        	patientLists.remove(dynList);

        PatientList defaultList = PatientList.getPatientList("Patients: CPRS Default List", 
                new ArrayList(CPRS_DEFAULT_LIST_DEF) );	
        if( !patientLists.contains(defaultList) )
        	patientLists.add(defaultList);
        
        // Removed and re-added so the Create/Edit entry always sits last, after the saved and
        // default lists.
        PatientList createEditList = PatientList.getPatientList("Create/Edit List...", null);
        if( patientLists.contains(createEditList) )
        	patientLists.remove(createEditList);
        patientLists.add(createEditList);
        
        // The first entry is a saved list if any exist. Otherwise it is the dynamic list for a
        // clinician plugin, or the CPRS default list.
        currentPatientList = (PatientList) patientLists.get(0);

        // The listener must be attached before setSelectedIndex(0), which fires the action that
        // queues the first refresh of the table.
        selector.addActionListener(this);

        // This will cause the table to refresh using the default list.
        selector.setSelectedIndex(0);
        selector.setVisible(true);

        // Bound in the table's focused input map, so Alt+P works only while the table has focus.
        this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK ), PT_LIST_ACTION_KEY );
        this.getActionMap().put(PT_LIST_ACTION_KEY, new ActivatePtListAction(this,selector) );

	    return selector;
	}

	/**
	 * Updates the dirty items of this dashboard and repopulates the data model of this
	 * table with the patients of the given list, which then becomes the current list.
	 * 
	 * @param ptList - PatientList
	 * @param flush - boolean
	 */
	public void refreshPatientList(PatientList ptList, boolean flush) {

	    // Only sets the wait cursor. It is cleared later by the queued tableChanged task or by the
	    // action handler.
	    initWaitCursor();

	    try {
            IDashboardDefinition dashDef = 
                ((IDashboardItemTypes) runtime.getPluginInstance("gov.va.med.hds.dashboard.items")).
					  getDashboardDefinition(dashboardID);

            // A failure while updating dirty items is logged, and the table is still repopulated.
            itemUpdater.updateDirtyItems(dashDef.iterator(), flush);
	    } catch (Exception e) {
	    	logger.error(e.getLocalizedMessage(), e);
	    }
		
        // populate the table
        internalTableModel.populatePatients(ptList.listIDs);

        currentPatientList = ptList;
	}


    /** 
     * Keeps the given model as the internal model and sets a wrapper around it as the table model. 
     */
    public void setModel(TableModel dataModel) {
        // Any model that is not a DashboardPatientTableModel throws ClassCastException, including
        // the one passed to the constructor.
        internalTableModel = (DashboardPatientTableModel)dataModel;
        super.setModel(new DashboardTableModelWrapper(internalTableModel, 2));
    }

    /**
     * This method display the Patient List Editor used to create the named list.
     * 
     * @return PatientList
     */
    private PatientList showPatientListDialog()
    {
		if( null == editorFactoryFactory) {
			editorFactoryFactory = new EditorFactoryFactory();
			try {
				editorFactoryFactory.setRuntime(runtime);
			} catch (FactoryException ex) {
				logger.error(ex.getLocalizedMessage(), ex);
			}
		}

		PatientSelection patientSelect = new PatientSelection();
		IRunnableEditorPanel editor = null;
		try {
			editor = editorFactoryFactory.getFactory( PatientSelection.class.getName() ).getEditor();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		editor.setValues(patientSelect.getValues());
		try {
			editor.init();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}

        // get the new value from user input
		JOptionPane optionPane = new JOptionPane(editor, JOptionPane.PLAIN_MESSAGE, 
		  JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(( (JTable) this ).getRootPane(), editor.getWindowHeader());
		dialog.show();
		Object result = optionPane.getValue();

		// Closing the dialog gives a null result. Only OK with at least one selected value goes on
		// to the naming step.
		if (result != null && ((Integer)result).intValue() == JOptionPane.OK_OPTION) {
            if (0 == editor.getValues().size()) {
                return null;
            }
		}
        else {
            return null;
        }

        // counter is increased before the name dialog is shown. The typed text is always used,
        // because that dialog has no cancel.
        JTextField listName = new JTextField(LIST_NAME_DEFAULT + ++counter);
        listName.setSelectionStart(0);
        // All text is selected so typing replaces the suggested name.
        listName.setSelectionEnd(listName.getText().length());

        JLabel label = new JLabel("Enter a name for the new list: ");
        label.setBorder(BorderFactory.createEmptyBorder(0,0,10,0) );
        label.setHorizontalAlignment( SwingConstants.LEFT );

        JPanel panel = new JPanel();
        panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(label, null);
        panel.add(listName, null);

        JOptionPane getName = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE,
          JOptionPane.DEFAULT_OPTION);

        JDialog dialog2 = getName.createDialog(this, "Patient List Name");
        dialog2.show();

        return PatientList.getPatientList(LIST_NAME_PREFIX + listName.getText().trim(),
                                          editor.getValues());
    }

    /**
     * This method is responsible of remove the cursor from the root pane if needed.
     */
    private void removeWaitCursor()
    {
        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            // A null cursor makes the root pane use its parent's cursor.
            rootPane.setCursor(null);
        }
    }

    /**
     * This method is responsible for arm the wait cursor when required. Comes of help when
     * the table is going through lengthy operations, such as table change or list selection.
     */
	private void initWaitCursor() {

        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            rootPane.setCursor(waitCursor);
        }
	}

    /**
     * Restores the default cursor on the root pane if it still shows the wait cursor.
     */
    private void restoreDefaultCursor() {

        JRootPane root = getRootPane();
        if (null != root) {
            // Only the wait cursor is replaced, so any other cursor set in the meantime stays.
            if (root.getCursor().equals(waitCursor)) {
                root.setCursor(defaultCursor);
            }
        }
    }

	/**
	 * This method is responsible for attach the appropriated handler that 
	 * implements the ActionListener interface in order to process the behavior of
	 * this table. Will include a simple call for bring the cursor to set null when is wait.
	 */
    public void actionPerformed(ActionEvent e) {
        // Deferred so the combo box finishes its own event processing before the table is
        // refreshed.
        SwingUtilities.invokeLater( new PatientListActionHandler(e) );
    }
    
    /**
     * This module provides selected behavior for an item event.
     */
    public void itemStateChanged(ItemEvent e) {
        // Deselection events are ignored, so each change queues only one handler.
        if (ItemEvent.SELECTED == e.getStateChange()) {
            SwingUtilities.invokeLater( new PatientListActionHandler(e) );
        }
    }

    /**
     * Notifies the IDashTableListener objects later on the event thread and repaints the table.
     */
    public void tableChanged(final TableModelEvent e) {
		// JTable updates itself first. IDashTableListener objects are notified later on the event
		// thread.
		super.tableChanged(e);

		// runtime is still null while the JTable constructor installs the model, so no listener
		// task is queued during construction.
		if (null != runtime) {
	 		class tableChangeEvent implements Runnable {
	 			Object source;
	
	 			public tableChangeEvent(Object source) {
	 				this.source = source;
	 			}
		 		public void run() {
	            	DashboardPatientList.this.fireTableChanged();
	    			DashboardPatientList.this.resizeAndRepaint();
	
	    			DashboardPatientList.this.restoreDefaultCursor();
		 		}
			};
	
			SwingUtilities.invokeLater(new tableChangeEvent(this));
		}
    }

    /**
     * Rather than handling one event per cell, the IDashTableListener objects are notified
     * only when the selected cell changes.
     */
    public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend)
    {
        // Listeners are told only when a different cell is chosen. Re-selecting the current cell
        // sends nothing. The task is queued before super.changeSelection runs, so listeners see
        // the new selection.
        if (!((rowIndex == this.getSelectedRow()) && (columnIndex == this.getSelectedColumn())))
        {
	 		class valueChangeEvent implements Runnable {
	 			Object source;
	
	 			public valueChangeEvent(Object source) {
	 				this.source = source;
	 			}
		 		public void run() {
	            	DashboardPatientList.this.fireValueChanged();
	    			DashboardPatientList.this.resizeAndRepaint();
	
	    			DashboardPatientList.this.restoreDefaultCursor();
		 		}
			};
	
			SwingUtilities.invokeLater(new valueChangeEvent(this));
        }

        super.changeSelection(rowIndex,columnIndex, toggle, extend);
    }

    /**
     * This method adds the given IDashTableListener to our listeners
     * list. 
     * 
     * @param l IDashTableListener
     */
    public void addDashTableListener(IDashTableListener l) {
        listenerList.add(IDashTableListener.class, l);
    }

    /**
     * This module removes the given IDashTableListener to our listeners
     * list. 
     * 
     * @param l IDashTableListener
     */
    public void removeDashTableListener(IDashTableListener l) {
        listenerList.remove(IDashTableListener.class, l);
    }

    /**
     * Notify all listening IDashTableListener objects of the tableChanged event.
     */ 
    protected void fireTableChanged() {

		DashTableEvent e = new DashTableEvent(this);
        // Guaranteed to return a non-null array
        IDashTableListener[] listeners = (IDashTableListener[])listenerList.getListeners(IDashTableListener.class);

        // Notify the listeners first to last
        for( int i = 0; i < listeners.length; i++ ) {
            listeners[i].tableChanged(e);
        }
    }
    
    /**
     * Notify all listening IDashTableListener objects of the valueChanged event.
     */ 
    protected void fireValueChanged() {

        DashTableEvent e = new DashTableEvent(this);
        // Guaranteed to return a non-null array
        IDashTableListener[] listeners = (IDashTableListener[])listenerList.getListeners(IDashTableListener.class);

        // Notify the listeners first to last
        for( int i = 0; i < listeners.length; i++ ) {
            listeners[i].valueChanged(e);
        }
    }

    public void desktopClosing( DesktopEvent e ) throws DesktopCloseVetoException {

        EditableTableHeader header = (EditableTableHeader) this.getTableHeader();
        ButtonComboBox ptList = (ButtonComboBox)header.getHeaderEditor(0);
        ComboBoxModel model = ptList.getModel();

        // The selected list is written first, then the rest in model order without duplicates. On
        // the next start the saved lists are added first, so the selected one becomes index 0 and
        // the initial list.
        List editorList = new ArrayList();
        editorList.add(model.getSelectedItem());
        for (int i=0; i<model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if ( !editorList.contains(item) ) {
                editorList.add(model.getElementAt(i));
            }
        }
        getPatientListSources().writeConfiguration(editorList);
    }

    private PatientListSources getPatientListSources() {
        if (null == sources) {
            sources = new PatientListSources(this.runtime);
        }
        return sources;
    }

    public void desktopOpening( DesktopEvent e ) {}

    /**
     * The clinician table reacts only to "clinicianDashboard" and the nurse table only to
     * "dashboard.nurseDashboard". If the current list was removed from PatientLists.lists,
     * selecting index 0 fires the action that refreshes the table. Otherwise it refreshes with
     * flush.
     */
    public void perspectiveActivated(PerspectiveEvent e) {
    	String perspectiveId = e.getPerspective().getDescriptor().getId();
    	if (hasDynamic  && perspectiveId.equals("clinicianDashboard") && (currentPatientList != null)) {
            // Fall back to the first list if the current one is no longer registered
    		if (!PatientLists.lists.containsKey(currentPatientList.listName)) {
    			ptListSelector.setSelectedIndex(0);
    		}
    		else {
    			refreshPatientList(currentPatientList, true);
    		}
    	}

    	if (!hasDynamic && perspectiveId.equals("dashboard.nurseDashboard") && (currentPatientList != null)) {
            // Fall back to the first list if the current one is no longer registered
    		if (!PatientLists.lists.containsKey(currentPatientList.listName)) {
    			ptListSelector.setSelectedIndex(0);
    		}
    		else {
    			refreshPatientList(currentPatientList, true);
    		}
    	}
    }

    public void perspectiveClosed(PerspectiveEvent e) {}

    /**
     * Reacts only to the nurse dashboard, whatever hasDynamic is, and refreshes without flush.
     */
    public void perspectiveOpened(PerspectiveEvent e) {

        String perspectiveId = e.getPerspective().getDescriptor().getId(); 
        if (!perspectiveId.equals("dashboard.nurseDashboard")) {
            return;
        }

        if (currentPatientList != null) {
            refreshPatientList(currentPatientList, false);
        }
    }

    public void perspectiveClosing(PerspectiveEvent e) {}

    public void perspectiveOpening(PerspectiveEvent e) {}

    public TableModel getInternalModel()
    {
        return internalTableModel;
    }
    
    public void desktopClosed( DesktopEvent e ) {
    	
    }

    /**
     * This method responsible for reset each table together with it's behavior when 
     * the current Look And Feel is change.
     */
	public void updateUI() {

		// Also runs from the JTable constructor, when currentPatientList is still null and only
		// appearance is set.
		super.updateUI();
		updateTableAppearance();
	}

    // Set up the default appearance of this table instance
	private void updateTableAppearance() {

		// Refresh the table with the current patient list.
		if (null != currentPatientList) {
			refreshPatientList(currentPatientList, false);
		}

		// The grid is hidden under the desktop look and feel.
		setShowGrid(!LookAndFeelUtilities.isLookAndFeelDesktop());
		setIntercellSpacing(new Dimension(0,0));
	}

	/**
	 * Renders the entries of the patient list selector, with a white background and
	 * black text for the selected entry.
	 */
    private static class ComboRenderer extends JLabel implements ListCellRenderer {

        // fields
        private final DashboardPatientList owner;

        public ComboRenderer(DashboardPatientList owner) {
            this.owner = owner;
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(Color.WHITE);
                list.getSelectionForeground();
                list.getSelectionBackground();
                setForeground(Color.BLACK);
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setText(value.toString());
            return this;
        }
    }

    private static class PtListSelector extends ButtonComboBox implements IPatientListChgListener {

        // fields
        Vector listItems;
        private final DashboardPatientList owner;

        private PtListSelector(DashboardPatientList owner, Vector items) {
            // listItems is the same Vector as the owner's patientLists, so adds and removes here
            // also change the table's list set.
            super(items);
            this.owner = owner;
            listItems = items;

            // Style proper colors into this header.
            resetColors();
        }

        public List getList() {
            return listItems;
        }

        public int getCount() {
            return listItems.size();
        }

        // Style proper colors into this header.
        private void resetColors() {
            try {
                setForeground(Color.white);
                setBackground(HeaderRendererX.HEADER_COLOR);

                JComponent ab = getArrowButton();
                if (ab != null) {
                    ab.setForeground(owner.getSelectionForeground());
                    ab.setBackground(owner.getSelectionBackground());
                }
            } catch (RuntimeException e) {e.printStackTrace();}
        }

        public void patientListAdded(PatientListChgEvent event) {

            if (!listItems.contains(event.getPatientList())) {
                // New lists go to the top and are selected, which fires the table's refresh.
                listItems.add(0, event.getPatientList());
                setSelectedIndex(0);
                resetColors();
            }
        }
        public void patientListDeleted(PatientListChgEvent event) {

            if( owner.ptListSelector.getList().contains(event.getPatientList()) ) {
                getSelectedIndex();
                listItems.remove( event.getPatientList() );
                // Also removes the list from the PatientLists.lists registry, which
                // perspectiveActivated checks before refreshing.
                PatientLists.lists.remove(event.getPatientList().listName );
            }
            resetColors();
        }
    }

    private static class ActivatePtListAction extends AbstractAction implements PopupMenuListener
    {
        private ButtonComboBox ptListSelector;
        private final DashboardPatientList owner;

        public ActivatePtListAction(DashboardPatientList owner, ButtonComboBox selector) {
            super();
            this.owner = owner;

            ptListSelector = selector;
            ptListSelector.addPopupMenuListener(this);
        }

        public void actionPerformed(ActionEvent e) {
            // The selector is focusable only while its popup is open. defocus turns that off
            // again.
            ptListSelector.setFocusable(true);
            ptListSelector.showPopup();
            ptListSelector.requestFocus(true);
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            defocus();
        }
        public void popupMenuCanceled(PopupMenuEvent e) {
            defocus();
        }

        private void defocus() {

            if (ptListSelector.hasFocus()) {
                // Focus is moved away before the selector is made unfocusable.
                ptListSelector.transferFocus();
            }
            ptListSelector.setFocusable(false);
        }
    }

    private class PatientListActionHandler implements Runnable {

		ButtonComboBox source;

        PatientList selection;

		boolean hide;

		PatientListActionHandler(ButtonComboBox source, Object selection, boolean hide) {
			this.source = source;
			if (selection instanceof PatientList ) {
				this.selection = (PatientList) selection;
			}
			else {
				this.selection = (PatientList) source.getSelectedItem();
			}

			this.hide = hide;
			// Runs when the handler is built, on the event thread, before run() is executed later.
			source.hidePopup();
		}

		PatientListActionHandler(ActionEvent e) {
			this((ButtonComboBox) e.getSource(), null, false);
		}

		PatientListActionHandler(ItemEvent e) {
            this((ButtonComboBox)e.getSource(), (PatientList)e.getItem(), true);
		}

		public void run() {

			DashboardPatientList.this.initWaitCursor();

			// A null selection or an isNull() entry leads to the create/edit path instead of a
			// refresh.
			if (selection != null && !selection.isNull()) {
                DashboardPatientList.this.refreshPatientList(selection, true);
            } else {
                // create and set selected item
                PatientList newList = DashboardPatientList.this.editor.getList();
                if (null != newList ) {
                    // Selecting an item fires this table's action listener again, which queues
                    // another handler that refreshes the table with the new list.
                    source.setSelectedItem(newList);
				}
				else {
					// If the current list is no longer in patientLists, the selector falls back to
					// the first entry.
					int pos = DashboardPatientList.this.patientLists.indexOf(DashboardPatientList.this.currentPatientList);
					if (pos == -1) {
						pos = 0;
					}
					source.setSelectedIndex(pos);
				}
                selection = (PatientList) source.getSelectedItem();

				// Only the ItemEvent path hides the selector.
				if ( hide ) {
					source.setVisible(false);
				}
			}

			// If the selector carries a TableColumn under this key, that header shows the chosen
			// list.
			TableColumn tc = (TableColumn)source.getClientProperty("gov.va.med.hds.TableHeaderEditor");
            if (null != tc) {
                tc.setHeaderValue(selection);
                DashboardPatientList.this.resizeAndRepaint();
			}

			DashboardPatientList.this.removeWaitCursor();
		}
	}
}
