package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

/**
 * A panel which displays query results in a JTable.
 * Provides controls and display of detailed data.
 */
public class ViewReport extends JPanel implements IViewReport {
    
    private final String warningString = "Reports are compiled for groups of patients, and do not replace " +
        "the need for clinical judgment in individual patient care.";
    /**
     * QueryTool that provides query data and information.
     */
    private IQueryTool qt;
    /**
     * The table provides the query data results.
     */
    JTable detailTable;
    /** The patientLineLabel identifies the patient for which the full data is being displayed. */
    private PatientLine patientLineLabel = new PatientLine();
    /**
     * The id of the patient whose details are currently displayed.
     */
    private String patientId;
    /** The detail of the selected row, once it has come. */
    private String detail;
    /**
     * The detailText shows all the information for the patient.
     */
    private DHTMLPane detailText;
        /**
     * queryNameLabel contains the name given to the query in the CreateReport Wizard.
     */
    private JLabel queryNameLabel = new JLabel("<Query Name>");
    /**
     * recordCountLabel displays the record count for the query.
     */
    private JLabel recordCountLabel = new JLabel(getCountText(0));
    /**
     * dateTimeLabel displays the formatted date and time the query was run.
     */ 
    private JLabel dateTimeLabel = new JLabel("<Date Time of Query>");
    /**
     * The Print button will print the details, the Export button
     * will export data to a file and the return button will return 
     * to the previous screen.
     */
    private JButton printButton = new JButton();
    private JButton exportButton = new JButton();
    private JButton returnButton = new JButton();
    /**
     * Listens for the selection of a row in the table.
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are ignored, so the database is queried only once
            // the selection settles.
            if (!e.getValueIsAdjusting()) {
                fireSelectionChange();
            }
        }
    };

    /**
     * PRF Dialog box
     */
    private JList prfList;
    private Map prfDetails=Collections.synchronizedMap(new Hashtable());


    private JScrollPane listScrollPane = new JScrollPane();
    /**
     * detailPRF shows the details of the selected patient record flag.
     */
    private JTextArea detailPRF = new JTextArea(18, 60);
    /**
     * Listens for the selection of a row in the list.
     */
    private ListSelectionListener listListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events are skipped so the flag text updates once per settled selection.
            if (!e.getValueIsAdjusting()) {
                firePrfSelectionChange();
            }
        }
    };

    private IPrintHelper printHelper;
    private IHTMLSelectionModel htmlSelectionModel;
    private IQueryAction sortAction;

    /**
     * dateFormatter formats a date into a String that looks like:
     * January 31, 2001 10:24:59 - this is an example; it actually uses the current date/time 
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM dd, yyyy HH:mm:ss");
    /**
     * Due to the number of columns and possibility of many rows of data, scrolling is needed.
     */
    private JScrollPane tableScrollPane = new JScrollPane();
    
    private IRuntimeContext runtime;
    
    /**
     * Patient ids already checked for record flags. The set only grows, so each patient's dialog
     * appears at most once for this panel's lifetime.
     */
    private Set checkedPRFset = new HashSet();

    /**
     *  stores the CCOW context parameter
     */
    protected static IContextModule contextPlugin = null;

    /**
     * Default constructor creates and initializes a panel
     */
    public ViewReport() {
        super();
        init();
    }

    /**
     * constructor that sets the runtime context and initializes the panel
     */
    public ViewReport(IRuntimeContext runtime) {
        // runtime feeds the detail pane and later plugin and logger lookups. The no-argument
        // constructor leaves it null until setRuntime.
        super();
        this.runtime = runtime;
        init();
    }

    /**
     * Initialize the panel itself
     */
    private void init() {
        setLayout(new BorderLayout());
        add(setupDetailPanel(), BorderLayout.CENTER);
        add(setupButtonPanel(), BorderLayout.SOUTH);
        putClientProperty("HelpID", "gov.va.med.hds.querytool.dtr");
    }

    /**
      * setupDetailPanel creates and initializes the panel which displays 
      * the details for the query, including a table of results and a panel to
      * display the full patient details.
      *
      * @return	 returns a JSplitPane containing the top and bottom panes.
     */
    private Component setupDetailPanel() {
        JSplitPane splitPane = new JSplitPane();
        
        detailText = new DHTMLPane(runtime);
        detailText.setEditable(false);
        detailText.setCaretPosition(0);
        detailText.setContentType("text/html");

        // bottom portion
        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(detailText);
        // As the column header, the patient line stays visible while the detail text scrolls.
        scrollPane.setColumnHeaderView(patientLineLabel);
        bottomPane.add(scrollPane, BorderLayout.CENTER);


        // top portion
        JPanel topPane = new JPanel();
        JPanel messagePane = new JPanel();
        messagePane.setLayout(new GridBagLayout());
        // Row 0 holds name, count and date. These constraints are reused, so weights carry over:
        // name gets .6 and count and date .2 each of any extra width, a 60/20/20 split.
        GridBagConstraints mc = new GridBagConstraints(0,0,1,1,
            .6,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
            new Insets(0,0,0,0),0,0);
        
        queryNameLabel.setFont(queryNameLabel.getFont().deriveFont(Font.BOLD));
        messagePane.add(queryNameLabel, mc);
        mc.gridx = 1;
        mc.weightx = .2;
        messagePane.add(recordCountLabel, mc);
        // The anchor is changed only after the count label is added, so only the date label is
        // right-aligned.
        mc.anchor = GridBagConstraints.EAST;
        mc.gridx = 2;
        messagePane.add(dateTimeLabel, mc);

        // Row 1 spans all three columns and fills the full width for the warning.
        mc.gridx = 0;
        mc.gridy = 1;
        mc.gridwidth = 3;
        mc.weightx = 1;
        mc.anchor = GridBagConstraints.CENTER;
        mc.fill = GridBagConstraints.BOTH;
        
        JLabel warningLabel = new JLabel(warningString);
        if (LookAndFeelUtilities.isLookAndFeelDesktop()) {
            warningLabel.setBackground(Color.YELLOW);
        }
        // A JLabel paints its background only when opaque, so the yellow shows only with this set.
        warningLabel.setOpaque(true);
        messagePane.add(warningLabel, mc);

        topPane.setLayout(new BorderLayout());
        topPane.add(messagePane, BorderLayout.NORTH);
        topPane.add(tableScrollPane, BorderLayout.CENTER);
        
        // The divider starts 200 pixels from the top, giving the table that height.
        splitPane.setDividerLocation(200);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // These strings match JSplitPane.TOP and JSplitPane.BOTTOM.
        splitPane.add(topPane, "top");
        splitPane.add(bottomPane, "bottom");
        return splitPane;
    }

    /**
      * setupButtonPanel creates the button panel for the form and assigns the 
      * actions to the buttons
      *
      * @return	 returns a JPanel containing the button panel
     */
    private JPanel setupButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
       
        printButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.ptr");
        buttonPanel.add(printButton);

        buttonPanel.add(Box.createHorizontalStrut(20));
        
        exportButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.etr");
        buttonPanel.add(exportButton);

        buttonPanel.add(Box.createHorizontalGlue());
              buttonPanel.add(returnButton);

        // An empty border of 6 pixels on every side.
        int m = 6;
        buttonPanel.setBorder(
                BorderFactory.createEmptyBorder(m, m, m, m));
        
        return buttonPanel;
    }
    /**
     * Add Query Action 
     */
    public void addQueryActionListener(IQueryAction l) {
        // Add and remove must use the same key for EventListenerList to match the listener.
        listenerList.add(IQueryAction.class, l);
    }
    /**
     * Remove Query Action 
     */
    public void removeQueryActionListener(IQueryAction l) {
        listenerList.remove(IQueryAction.class, l);
    }
    /**
      * setupTable initializes the table with the results of the query.
      * The results model of the query tool holds the data, and the column
      * model is built from the current query.
     */
    private void setupTable() {
        // qt must already be set by setQueryModel. Each call builds a new table, and the old one
        // is dropped with the viewport replacement.
        detailTable = new JTable(qt.getResultsModel(), ColumnModelFactory.getModel(qt.getCurrentQuery()));
        // Column widths are kept as built, so a wide report scrolls sideways instead of squeezing
        // its columns.
        detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        detailTable.getSelectionModel().addListSelectionListener(tableSelectionListener);
        detailTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        detailTable.getTableHeader().addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent e) {
                int col;
                // columnAtPoint returns -1 when the click is not over a column.
                if ((col = detailTable.getTableHeader().columnAtPoint(e.getPoint())) > -1) {
                    fireColumnSelected(col);
                }
            }
        });

        tableScrollPane.setViewportView(detailTable);
        
        try {
            // A reset failure is logged and the table stays displayed. runtime must be non-null
            // for the logging.
            qt.getResultsModel().reset();
        } catch (QueryDAOException ex){
            runtime.getLogger(getClass()).error("Error resetting the results table model.", ex);
        }
    }
    
    /**
     * The clicked column index is passed as a string in the event's new value. sortAction comes
     * from setQueryModel, which must have run first.
     */
    final void fireColumnSelected(int col) {
        // 28 identifies the sort-column action
        IQueryActionEvent event = new QueryActionEvent(this, 28);
        event.setNewValue(Integer.toString(col));
        sortAction.actionPerformed((ActionEvent) event);
    }

    /**
     * fireSelectionChange gets the DetailRequest for the patient record selected and
     * sets the requested text to the outputEvent.
     */
    private void fireSelectionChange() {
        // First determine which row is selected
        // then based on that, get the appropriate detail
        if (detailTable.getSelectedRowCount() != 1) { 			 
            patientLineLabel.clear();
            detailText.setText("");
            return;
        }

        int row = detailTable.getSelectedRow();
        if (row > -1) {
            patientLineLabel.clear();
            // This placeholder stays until the detail callback replaces it. The row's patient and
            // its detail come in either order; the chart link is built once both have come.
            patientId = null;
            detail = null;
            detailText.setText("Reading Detail from Database...");
            qt.getResultsModel().getPatientDetailRequest(row, this);
            qt.getResultsModel().getDetailRequest(row, this);
        }
    }
    /**
     * setDetail sets the detail text panel at the bottom of the form, and adds
     * the 'Go to Chart' hyperlink only if the ccow plug-in is present and the row's patient
     * has come.
     */
    public void setDetail(String detail) {
        this.detail = detail;
        StringBuffer html = new StringBuffer();
        html.append("<html><head>");
        html.append("<meta name='scriptlet' content='");
        html.append("gov.va.med.hds.cd.ccow.ui.Hyperlink");
        html.append("'>");
        html.append("<link rel='stylesheet' type='text/css' href='dashboard.css'>");
        html.append("</head><body>");
        html.append("<pre>");

        // get the plugin, this will allow the link to be created for ref, and still
        // allow the module not to be loaded
        if(contextPlugin == null) {
            try {
                contextPlugin = (IContextModule) runtime.getPluginInstance("gov.va.med.hds.cd.ccow");
            } catch (Exception e) {
                // no ccow module present
            }
        }
        html.append(detail);
        html.append("</pre>");
        
        if (contextPlugin != null && patientId != null) {
            html.append("<a href=\"");
            html.append(contextPlugin.getCcowHref(patientId));
            html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
        }
        html.append("</body></html>");
        detailText.setText(html.toString());
        // This scrolls back to the top after new text is loaded, which setText does not do.
        detailText.setCaretPosition(0);
    }
    
    /**
      * main is used to test the function and appearance of this class
      */
    public static final void main(String[] args) {
        // this is for testing the functionality of the panel
        //Display the window
        JFrame frame = new JFrame("ViewReport");
        ViewReport viewReport = null;
        
        viewReport = new ViewReport();
        frame.getContentPane().add(viewReport);
        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.show();
        
    }
    /** setPatient sets the patientLineLabel to the values of the selected patient.  */
    public void setPatient(IPatientDemographics patient) {
        // patient must be non-null; its id is read below.
        patientLineLabel.setPatientLine(patient, false);

        // need to save patientId for later!
        patientId = patient.getPatientId();
        if (detail != null) {
            setDetail(detail);
        }

    // PRF Active Flag dialog should appear per patient record once per session
        if (!isPRFChecked())
            checkPatientRecordFlags(patient);
    }
    
    /**
     * For example, 12 gives "(12 records)".
     */
    private String getCountText(int count) {
        return new StringBuffer().append("(")
        .append(Integer.toString(count))
        .append(" records)").toString();
    }
    
    /**
     * A null tool leaves the button actions and sortAction as they were.
     */
    public void setQueryModel(IQueryTool queryTool){

        qt = queryTool;
        if (qt != null) {
            printButton.setAction(qt.getQueryAction("Print..."));
            exportButton.setAction(qt.getQueryAction("Export..."));
            returnButton.setAction(qt.getQueryAction("Back to Report Selection"));
            sortAction = (IQueryAction) qt.getQueryAction("Sort Column");
        }
    }
    
    public void setQueryHTMLModel(IHTMLSelectionModel model) {
        htmlSelectionModel = model;
    }
    
    /**
     * Preconditions: setQueryModel has set a non-null tool and setPrintHelper has been called. The
     * start date is formatted once for the label and once for printing.
     */
    public void initialize(){
        setupTable();
        queryNameLabel.setText(qt.getCurrentQuery().getDisplayName());
        dateTimeLabel.setText(dateFormatter.format(qt.getRunModel().getStartDate()));
        printHelper.setTable(detailTable);
        printHelper.setDateTimeString(dateFormatter.format(qt.getRunModel().getStartDate()));
        printHelper.setHTMLModel(htmlSelectionModel);
        patientLineLabel.clear();
        detailText.setText("");
        recordCountLabel.setText(getCountText(qt.getRunModel().getRowCount()));
    }
    
    public void setPrintHelper(IPrintHelper printHelper) {
        this.printHelper = printHelper;
    }

    public void setRuntime(IRuntimeContext runtime) {
        this.runtime = runtime;
    }
    
    public void unInitialize(){
    }

    /**
     * isPRFChecked check for patient id found in list of patient IDs that have been checked for patient active flags.
     */
    public boolean isPRFChecked() {
        if (checkedPRFset.contains(patientId))
            return true;
        else 
            return false;
    }

    /**
     * setPRFChecked add patient id to the list that have been checked for patient active flags.
     */
    public void setPRFChecked() {
        checkedPRFset.add(patientId);
    }

    /** checkPatientRecordFlags gets the active flag details and
     * displays them in a dialog box.
     */
    protected void checkPatientRecordFlags(IPatientDemographics patient) {
        ICompleteQueryDataDAO dataDAO = null;
        
        // now check to see if an active flag dialog should be displayed.
        try {
            IDaoRegistry daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
            if (daoRegistry != null)
                dataDAO = (ICompleteQueryDataDAO) daoRegistry.getDAO(
                        ICompleteQueryDataDAO.class.getName());
            
            if (dataDAO==null)
                return;
            
            // This replaces the prfDetails field. setupPRFPanel and firePrfSelectionChange read
            // the map from this field, so it must be assigned before the dialog is built.
            prfDetails = dataDAO.getPatientPRF(patient.getPatientId());
            // The DAO answers an empty map for a patient without flags.
            if (prfDetails != null && prfDetails.size() > 0) {
                // The only option is also the default button.
                Object[] options = {"Close"};
                 JOptionPane.showOptionDialog(
                        PrismUtilities.getDesktop(runtime).getActiveWindow().getFrame(),
                        setupPRFPanel(patient),
                        "Patient Record Flags",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.INFORMATION_MESSAGE,
                        null,
                        options,
                        options[options.length-1]);
                // showOptionDialog is modal, so this runs only after the user closes the dialog.
                setPRFChecked();
            }
        } catch (Exception e) {
            runtime.getLogger(this.getClass()).error(e.getLocalizedMessage(),e);
        }
    }

    /**
      * setupPRFPanel creates and initializes the panel which displays
      * the Active Patient Flags data
      *
      * @param  patient   The patient parameter is used to populate the top panel with patient details
      * @return           returns a JSplitPane containing the top and bottom panes.
     */
    private Component setupPRFPanel(IPatientDemographics patient) {
        JSplitPane splitPane = new JSplitPane();
        
        detailPRF.setEditable(false);
        detailPRF.setCaretPosition(0);

        // bottom portion
        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(detailPRF);
        bottomPane.add(scrollPane, BorderLayout.CENTER);

        // top portion
        JPanel topPane = new JPanel();
        JLabel prfLabel = new JLabel("Active Flag - " +
                patient.getPatientName() + " - " +patient.getSsn());
        prfLabel.setBackground(Color.BLUE);

        prfList = new JList(prfDetails.keySet().toArray());
         prfList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         prfList.addListSelectionListener(listListener);
         // The listener is added before the first index is selected, so the first flag's text
         // fills detailPRF at once. With an empty map, JList ignores index 0, nothing is selected
         // and detailPRF is left unchanged.
         prfList.setSelectedIndex(0);

        topPane.setLayout(new BorderLayout());
        topPane.add(prfLabel, BorderLayout.NORTH);
        topPane.add(prfList, BorderLayout.CENTER);

        // A negative location makes the divider honor the top component's preferred size.
        splitPane.setDividerLocation(-1);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(topPane, "top");
        splitPane.add(bottomPane, "bottom");
        return splitPane;
    }

    /**
     * firePrfSelectionChange retrieves the PRF details from the list and displays in a separate bottom panel.
     */
    private void firePrfSelectionChange() {

        String prf = (String)prfList.getSelectedValue();
        
        // A key with no text leaves the previous flag's text showing.
        if (prfDetails.get(prf) != null) {
            String prfInfo = (String)prfDetails.get(prf);
            detailPRF.setText(prfInfo);
        }
    }
    
}
