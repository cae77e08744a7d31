/*
 * Swing panel that records RPC calls reported by an IMumps log source and shows each one as a
 * table row; selecting a row renders that call's request and result as HTML in the right-hand
 * pane. The constructor builds the widgets, obtains the IMumps from a factory plugin and installs
 * RpcResultsTableModel, which registers for calls when logging is toggled on and appends each call
 * on the event thread. The table rows and the panel's calls list are kept in step: every row
 * removal is paired with removing the first list element, and the Max Log Entries limit caps both
 * by dropping the oldest entries. Detail text is built by turning a call into dom4j XML, then
 * running it through an XSLT stylesheet into HTML. Saving copies the calls list into an array and
 * hands it to RpcListWriter.
 */
package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.m.CallRequestCacheEntry;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.ExceptionStackTrace;
import gov.va.med.hds.util.io.FileUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTMLEditorKit;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * This class wires up the JavaBeans and some logic.
 */
class RpcLogger
    extends JPanel
{
    /**
     * Lowest limit the Max Log Entries field accepts; smaller entries are raised to this value.
     */
    private static final int MIN_LIST_SIZE = 10;
    /**
     * Classpath location of the stylesheet that buildTransformer compiles into xformer for the
     * detail pane.
     */
    private String CALL_TRANSFORM_RESOURCE_PATH = "/gov/va/med/hds/cd/m/internal/xml/CallQueueRequestCacheSchemaXForm.xslt";
    private String RESOURCE_BUNDLE_NAME = "gov.va.med.hds.cd.rpclogger.RpcLogger";
    private final String ENABLE_BUTTON_ENABLE_LOGGING = "Enable Logging";
    private final String ENABLE_BUTTON_DISABLE_LOGGING = "Disable Logging";
    /**
     * Created in hookupModels; it stays null if that step throws.
     */
    private RpcResultsTableModel resultsTableModel;
    /**
     * Mirrors the toggle button's state and decides which branch toggleLogging takes.
     */
    private boolean enableLogging = false;
    private JScrollPane callScrollPane;
    private JSplitPane centerSplitPanel;
    private JPanel topPanel;
    private JTextField maxLogEntriesTextField;
    private JScrollPane contentScrollPane;
    JTable callTable;
    JEditorPane contentEditorPane;
    private JButton receivedCallIconButton;
    private JPanel centerPanel;
    private JButton saveLogButton;
    private JButton clearLogButton;
    private JLabel maxLogEntriesLabel;
    private JToggleButton enableLoggingToggleButton;
    private JPanel bottomPanel;
    private ResourceBundle resources;
    /**
     * Current row limit, read by addCallToTable on every insert and updated by
     * initAllowableRowCount.
     */
    private int allowableRowCount;
    private IRuntimeContext runtime;
    /**
     * Holds the RPCLogEventObject of each table row in row order, so index i here matches row i;
     * saving reads this list rather than the table.
     */
    private LinkedList calls =
        new LinkedList();
    /**
     * Compiled stylesheet used by getDisplayText; it stays null if compiling the stylesheet
     * failed.
     */
    private Transformer xformer;
    /**
     * Log source obtained in hookupModels; the table model adds and removes itself as its
     * listener.
     */
    private IMumps mumps;

    /**
     * The order is required: initComponents creates the table and text field that hookupModels
     * uses, and the resource bundle must be loaded before setUpToolTips reads it. A failure in
     * hookupModels is reported in a dialog and construction continues.
     */
    public RpcLogger(String name, IRuntimeContext runtime)
    {
        this.runtime = runtime;
        setName(name);
        initComponents();
        try
        {
            hookupModels();
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null,
                "Could not hook up rpc logger models.\n" +
                ExceptionStackTrace.getStackTrace(e),
                "RpcLoggerPerspective Error",
                JOptionPane.ERROR_MESSAGE
            );
        }
        buildTransformer();
        resources = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
        setUpToolTips();
    }

    private void initComponents()
    {
        topPanel = new JPanel();
        receivedCallIconButton = new JButton();
        enableLoggingToggleButton = new JToggleButton();
        clearLogButton = new JButton();
        saveLogButton = new JButton();
        bottomPanel = new JPanel();
        maxLogEntriesLabel = new JLabel();
        maxLogEntriesTextField = new JTextField();
        centerPanel = new JPanel();
        centerSplitPanel = new JSplitPane();
        callScrollPane = new JScrollPane();
        callTable = new JTable();
        contentScrollPane = new JScrollPane();
        contentEditorPane = new JEditorPane();
        setLayout(new BorderLayout());

        // 0 is FlowLayout.LEFT, so the buttons pack to the left edge.
        topPanel.setLayout(new FlowLayout(0));

        receivedCallIconButton.setToolTipText("Lights up when a call is being processed");
        topPanel.add(receivedCallIconButton);

        enableLoggingToggleButton.setText(ENABLE_BUTTON_ENABLE_LOGGING);
        enableLoggingToggleButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                enableLoggingToggleButtonActionPerformed(evt);
            }
        }
        );
        topPanel.add(enableLoggingToggleButton);

        clearLogButton.setText("Clear");
        clearLogButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clearLogButtonActionPerformed(evt);
            }
        }
        );
        topPanel.add(clearLogButton);

        saveLogButton.setText("Save Current Log");
        saveLogButton.setToolTipText("Saves the current recorded log to a file");
        saveLogButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                saveLogButtonActionPerformed(evt);
            }
        }
        );
        topPanel.add(saveLogButton);
        add(topPanel, BorderLayout.NORTH);

        bottomPanel.setLayout(new FlowLayout(0));

        maxLogEntriesLabel.setText("Max Log Entries");
        bottomPanel.add(maxLogEntriesLabel);

        maxLogEntriesTextField.setColumns(4);
        // This default of 500 becomes the first row limit when hookupModels calls
        // initAllowableRowCount.
        maxLogEntriesTextField.setText("500");
        maxLogEntriesTextField.setToolTipText("Enter the number of maximum saved log entries");
        // A JTextField fires its action when Enter is pressed, so the new limit applies only then.
        maxLogEntriesTextField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                maxLogEntriesTextFieldActionPerformed(evt);
            }
        }
        );
        bottomPanel.add(maxLogEntriesTextField);
        add(bottomPanel, BorderLayout.SOUTH);

        centerPanel.setLayout(new BorderLayout());

        // Declares a three-column model whose cells are all read-only; hookupModels replaces it
        // with resultsTableModel when that step succeeds.
        callTable.setModel(new DefaultTableModel(
            new Object[][]
            {
                {null,
                null,
                null
            }
            ,
            {null,
            null,null
        }
        ,
        {null, null, null
    }
    ,
    {null, null, null
}
,
{null,
null,
null
}
,
{
null,
null,
null
}
,
{
null,
null,
null
}
,
{
null,
null,
null
}
,
{null,
null,null
}
,
{null,
null,
null
}
,
{
null,
null,
null
}
,
{null, null, null
}
,
{null, null, null
}
,
{
null,
null,
null
}
,
{null,
null,
null
}
,
{
null,
null,
null
}
,
{
null,
null,
null
}
,
{null, null, null
}
,
{
null,
null,
null
}
,
{null,
null, null
}

}
,
new String[]
{
"Name", "Success", "Millis"
}

)
{
// Column classes by index: the name column as String, the status column as Object and the time
// column as Long.
Class[] types = new Class[]
{
String.class, Object.class, Long.class
}

;
boolean[] canEdit = new boolean[]
{
false, false, false
}

;

public Class getColumnClass(int columnIndex)
{
return types[columnIndex];
}


public boolean isCellEditable(int rowIndex, int columnIndex)
{
return canEdit[columnIndex];
}
}

);
        callTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                callTableMouseClicked(evt);
            }
        }
        );
        callScrollPane.setViewportView(callTable);

        centerSplitPanel.setLeftComponent(callScrollPane);
        contentScrollPane.setViewportView(contentEditorPane);
        centerSplitPanel.setRightComponent(contentScrollPane);
        centerPanel.add(centerSplitPanel, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);
    }

    private void hookupModels()
        throws Exception
    {
        // Looks up this plugin's descriptor by id and passes it to the IMumps factory plugin; the
        // cast throws if that plugin instance is not an IMumpsFactory.
        IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.rpclogger");
        mumps = ((IMumpsFactory)
            runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
        // The model must exist before initAllowableRowCount, which calls fixAllowableRowCount on
        // it.
        resultsTableModel = new RpcResultsTableModel(this);
        callTable.setModel(resultsTableModel);
        ListSelectionModel selector = callTable.getSelectionModel();
        // Single selection means valueChanged deals with at most one row at a time.
        selector.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selector.addListSelectionListener(resultsTableModel);
        initAllowableRowCount();
        fixReceiveButton();
        // The detail pane receives HTML from getDisplayText, so it needs the HTML editor kit.
        contentEditorPane.setEditorKit(new HTMLEditorKit());
        contentEditorPane.setContentType("text/html");
    }

    private void fixReceiveButton()
    {
        receivedCallIconButton.setBorderPainted(false);
        receivedCallIconButton.setBackground(Color.GRAY);
        // The button is disabled so clicks do nothing; it serves only as an indicator whose
        // background callExecuted changes.
        Rectangle bounds = receivedCallIconButton.getBounds();
        bounds.width = 10;
        receivedCallIconButton.setBounds(bounds);
        receivedCallIconButton.setEnabled(false);
    }

    private void initAllowableRowCount()
    {
        // Throws NumberFormatException on non-numeric text; the text-field handler checks the text
        // before calling this.
        allowableRowCount = Integer.parseInt(maxLogEntriesTextField.getText());
        resultsTableModel.fixAllowableRowCount(allowableRowCount);
    }

    private void toggleLogging()
    {
        // The flag and the button label flip even when stopping the listener throws; when starting
        // it throws they stay off. The error is only reported in a dialog.
        if (enableLogging == true)
        {   //disable
            enableLoggingToggleButton.setText(ENABLE_BUTTON_ENABLE_LOGGING);
            try
            {
                resultsTableModel.stopListening();
                // When stopping fails, the dialog reports it, but the label and flag still switch
                // to the off state.
                enableLoggingToggleButton.validate();
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(null,
                    "Could not disable logging\n" +
                    ExceptionStackTrace.getStackTrace(e),
                    "RpcLoggePerspective Error",
                    JOptionPane.ERROR_MESSAGE
                );
            }
            enableLogging = false;
        }
        else
        {   //enable
            enableLoggingToggleButton.setText(ENABLE_BUTTON_DISABLE_LOGGING);
            enableLoggingToggleButton.validate();
            try
            {
                resultsTableModel.startListening();
            }
            catch (Exception e)
            {
                enableLoggingToggleButton.setText(ENABLE_BUTTON_ENABLE_LOGGING);
                // Clicking already selected the toggle, so a failed start deselects it to match
                // the restored label.
                enableLoggingToggleButton.setSelected(false);
                JOptionPane.showMessageDialog(null,
                    "Could not enable logging\n" +
                    ExceptionStackTrace.getStackTrace(e),
                    "RpcLoggePerspective Error",
                    JOptionPane.ERROR_MESSAGE
                );
                return;
            }
            enableLogging = true;
        }
    }

    private void setUpToolTips()
    {
        // These replace the tooltips set in initComponents; getString throws if a key is absent
        // from the bundle.
        maxLogEntriesTextField.setToolTipText(resources.getString("rpclogger.loglimit.tip"));
        callTable.setToolTipText(resources.getString("rpclogger.logtable.tip"));
        contentEditorPane.setToolTipText(resources.getString("rpclogger.detail.tip"));
        receivedCallIconButton.setToolTipText(resources.getString("rpclogger.receiving.tip"));
        clearLogButton.setToolTipText(resources.getString("rpclogger.clearlog.tip"));
        enableLoggingToggleButton.setToolTipText(resources.getString("rpclogger.enablelogging.tip"));
        callScrollPane.setToolTipText(resources.getString("rpclogger.emptyLog.tip"));
    }

    private void saveLogButtonActionPerformed(ActionEvent evt)
    {
        File file = getSaveFile();
        if (file == null)
        {
            return;
        }
        try
        {
            getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            RPCLogEventObject [] list = null;
            // With an empty log, list stays null and RpcListWriter receives null.
            if (calls.size() > 0)
            {
                list = new RPCLogEventObject[calls.size()];
                // Copies the entries in table order, oldest first.
                for (int i = 0; i < calls.size(); i++)
                {
                    list[i] = (RPCLogEventObject) calls.get(i);
                }
            }

            RpcListWriter writer = new RpcListWriter(list, file);
            // A JRootPane returns itself from getRootPane, so this resets the same pane whose
            // cursor was set to WAIT above.
            getRootPane().getRootPane().setCursor(null);
        }
        catch (Exception e)
        {
            getRootPane().getRootPane().setCursor(null);
            JOptionPane.showMessageDialog(this,
                "Could not save to the file\n" + e.getMessage(),
                "RPCLogger Save Log Message",
                JOptionPane.ERROR_MESSAGE
            );
        }
    }

    /**
     * Clicks are ignored here; row choices reach the detail pane through the selection listener
     * that valueChanged implements.
     */
    final
    void callTableMouseClicked(MouseEvent evt)
    {
    }

    private File getSaveFile()
    {
        File file = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setApproveButtonText("Save");
        fileChooser.setDialogTitle("Save Current Log");
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        FileFilter filter = new FileFilter()
        {
            // Directories are accepted so the user can navigate; of plain files only those with
            // the extension xml are listed. The chosen file is returned as picked, with no
            // extension added.
            public boolean accept(File f)
            {
                if (f == null)
                {
                    return false;
                }
                if (f.isDirectory())
                {
                    return true;
                }
                String ext = FileUtilities.getFileExtension(f);
                if (ext != null && ext.equals("xml"))
                {
                    return true;
                }
                return false;
            }

            public String getDescription()
            {
                return "XML Files (.xml)";
            }
        };
        fileChooser.setFileFilter(filter);
        // Cancel or an error leaves file null, and saveLogButtonActionPerformed then returns
        // without saving.
        int val = fileChooser.showSaveDialog(this);
        if (val == JFileChooser.APPROVE_OPTION)
        {
            file = fileChooser.getSelectedFile();
        }
        return file;
    }

    private void maxLogEntriesTextFieldActionPerformed(ActionEvent evt)
    {
        // Non-numeric text is replaced by the current limit. Values below MIN_LIST_SIZE
        // are rewritten into the field before initAllowableRowCount reads it back. For example,
        // entering 3 leaves 10 in the field and sets a limit of 10.
        int value;
        try
        {
            value = Integer.parseInt(maxLogEntriesTextField.getText());
        }
        catch (NumberFormatException e)
        {
            maxLogEntriesTextField.setText(String.valueOf(allowableRowCount));
            return;
        }
        if (value < MIN_LIST_SIZE)
        {
            maxLogEntriesTextField.setText(String.valueOf(MIN_LIST_SIZE));
            maxLogEntriesTextField.validate();
        }
        // Reads the field again rather than using value, so a raised entry takes effect as
        // MIN_LIST_SIZE.
        initAllowableRowCount();
    }

    private void clearLogButtonActionPerformed(ActionEvent evt)
    {
        resultsTableModel.clear();
    }

    private void enableLoggingToggleButtonActionPerformed(ActionEvent evt)
    {
        toggleLogging();
    }

    private void buildTransformer()
    {
        TransformerFactory factory = TransformerFactory.newInstance();
        // The stylesheet is loaded through RpcLoggerPerspective's class, and the absolute path
        // resolves from the classpath root.
        StreamSource style = new StreamSource
            (RpcLoggerPerspective.class
                .getResourceAsStream(CALL_TRANSFORM_RESOURCE_PATH));
        xformer = null;
        try
        {
            xformer = factory.newTransformer(style);
        }
        catch (TransformerConfigurationException e)
        {
            // On failure xformer stays null and the error is only shown in a dialog.
            JOptionPane.showMessageDialog(null,
                "Could not create xml transformer.\n" +
                ExceptionStackTrace.getStackTrace(e),
                "RpcLoggerPerspective Error",
                JOptionPane.ERROR_MESSAGE
            );
        }
    }

    /**
     * Table model and listener in one: it receives calls from the IMumps log source, stores each
     * as a row and reacts to table selection by filling the detail pane. Row changes go through
     * its synchronized methods, and each one also updates logger.calls.
     */
    static class RpcResultsTableModel
        extends DefaultTableModel
        implements ListSelectionListener,
        IRPCLogListener
    {
        /**
         * Used by replaceFirst as a regular expression; it contains no metacharacters, so only
         * this exact text, with the same case, is matched.
         */
        private static final String META_TAG_LINE =
            "<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
        /**
         * Latest call chosen for display; the deferred task in displayDetail reads this field when
         * it runs, so if the selection changes twice before it runs, it shows the later call.
         */
        RPCLogEventObject pendingDisplayable;
        /**
         * Back-reference used to reach the panel's mumps, calls, allowableRowCount and widgets.
         */
        final RpcLogger logger;

        public RpcResultsTableModel(RpcLogger logger)
        {
            this.logger = logger;
            setColumnIdentifiers(new String[]
                {
                "Name",
                "Success",
                "Millis"
                }

                );
        }

        public void startListening()
            throws MumpsException
        {
            // Called from toggleLogging; after this, callExecuted receives each reported call.
            logger.mumps.addLogListener(this);
        }

        public void stopListening()
            throws MumpsException
        {
            logger.mumps.removeLogListener(this);
        }

        /**
         * The call is added on the event thread, where the table reads its rows. The indicator
         * turns green only while addCallToTable runs there, then reverts to gray.
         */
        public void callExecuted(final RPCLogEventObject call)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    logger.receivedCallIconButton.setBackground(Color.GREEN);
                    addCallToTable(call);
                    logger.receivedCallIconButton.setBackground(Color.GRAY);
                }
            });
        }

        /**
         * This function sets all cells of this model to non-editable.
         * @return false always
         */
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        /**
         * Shares the model's lock with addCallToTable and clear, so a trim cannot interleave with
         * an insert.
         */
        public synchronized void fixAllowableRowCount(int allowableRowCount)
        {
            if (getRowCount() > allowableRowCount)
            {
                // Trims from the front, so the newest entries survive. For example, 520 rows with
                // a limit of 500 gives diff 20: row 0 is removed twenty times, each removal
                // firing its own delete event.
                int diff = getRowCount() - allowableRowCount;
                for (int i = 0; i < diff; i++)
                {
                    removeRow(0);
                    logger.calls.remove(0);
                }
            }
        }

        public synchronized void clear()
        {
            int size = getRowCount();
            for (int i = 0; i < size; i++)
            {
                removeRow(0);
                logger.calls.remove(0);
            }
            // On an empty table the loop does nothing; each removeRow fires its own event.
        }

        public void valueChanged(ListSelectionEvent e)
        {
            // Events that are still adjusting are ignored, so a drag selection triggers one
            // render.
            if (!e.getValueIsAdjusting())
            {
                if (logger.callTable.getSelectedRow() >= 0)
                {
                    // Column 0 holds the RPCLogEventObject itself, as stored by addCallToTable, so
                    // the cast recovers the call.
                    displayDetail((RPCLogEventObject)
                        getValueAt(logger.callTable.getSelectedRow(), 0));
                }
                else
                {
                    // A negative index means no row is selected, so the pane is emptied.
                    logger.contentEditorPane.setText("");
                }
            }
        }

        /**
         * Builds a row of call, status and time: a failed call stores its exception with time 0 as
         * an Integer, and a successful one stores "OK" with the elapsed time as a Long.
         */
        private synchronized void addCallToTable(RPCLogEventObject call)
        {
            Object [] row = new Object[3];
            row[0] = call;
            if (call.exception != null)
            {
                row[1] = call.exception;
                row[2] = new Integer(0);
            }
            else
            {
                row[1] = "OK";
                row[2] = new Long(call.result.elapsedTime);
            }
            // Removes at most one oldest row before each insert. For example, with a limit of 500
            // and 500 rows, row 0 goes and the new row makes 500 again. A lowered limit is handled
            // by fixAllowableRowCount, not here.
            if (getRowCount() > 0 && getRowCount() >= logger.allowableRowCount)
            {
                removeRow(0);
                logger.calls.remove(0);
            }
            addRow(row);
            // Appended after the row so the list index matches the new last row.
            logger.calls.add(call);
            fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
        }

        /**
         * Runs on the event thread from valueChanged: it shows a wait message at once and defers
         * the transform to a later event-queue task, so valueChanged returns before the slow work.
         */
        private void displayDetail(RPCLogEventObject call)
        {
            pendingDisplayable = call;
            logger.contentEditorPane.setText("Transforming this RPC please wait...");
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Locks the table component, not the model's monitor that addCallToTable
                        // and clear hold.
                        synchronized (logger.callTable)
                        {
                            if (pendingDisplayable.exception != null)
                            {
                                // A failed call has no result to transform, so its stack trace is
                                // shown instead.
                                logger.contentEditorPane.setText(ExceptionStackTrace.getStackTrace(
                                    pendingDisplayable.exception));
                            }
                            else
                            {
                                logger.contentEditorPane.setText(
                                    getDisplayText(pendingDisplayable));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Failures from getDisplayText land here, after any dialog it already
                        // showed, so one error can produce two dialogs.
                        logger.contentEditorPane.setText("Could not output detail text.");
                        JOptionPane.showMessageDialog(null,
                            "Could not output detail text.\n" +
                            ExceptionStackTrace.getStackTrace(e),
                            "RpcLoggerPerspective Error",
                            JOptionPane.ERROR_MESSAGE
                        );
                    }

                }
            }
            );
        }

        /**
         * Reached from displayDetail's deferred task, so it runs on the event thread. The call's
         * request and result fill a callRequestCache element, which is pretty-printed with dom4j,
         * transformed by xformer and stripped of its meta tag.
         */
        final
        String getDisplayText(RPCLogEventObject call)
            throws Exception
        {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("callRequestCache");
            CallRequestCacheEntry entry = null;
            try
            {
                entry = new CallRequestCacheEntry(call.request, call.result);
            }
            catch (CallRequestCacheException e)
            {
                JOptionPane.showMessageDialog(null,
                    "Could not create detail xml.\n" +
                    ExceptionStackTrace.getStackTrace(e),
                    "RpcLoggerPerspective Error",
                    JOptionPane.ERROR_MESSAGE
                );
                // Rethrown so displayDetail shows its failure text instead of a partial result.
                throw e;
            }
            entry.construct(root);
            StringWriter strWriter = new StringWriter();
            XMLWriter xmlWriter = new XMLWriter(strWriter,
                OutputFormat.createPrettyPrint());
            try
            {
                xmlWriter.write(document);
            }
            catch (IOException e)
            {
                // A write error is only reported; the transform still runs on whatever text was
                // written.
                JOptionPane.showMessageDialog(null,
                    "Could not write xml.\n" +
                    ExceptionStackTrace.getStackTrace(e),
                    "RpcLoggerPerspective Error",
                    JOptionPane.ERROR_MESSAGE
                );
            }
            StringWriter finalOutput = new StringWriter();
            try
            {
                // The pretty-printed XML is parsed again as the transform input, and the output is
                // collected in finalOutput.
                logger.xformer.transform(
                    new StreamSource(new StringReader(strWriter.toString())),
                    new StreamResult(finalOutput)
                );
            }
            catch (TransformerException e)
            {
                JOptionPane.showMessageDialog(null,
                    "Transform failed.\n" +
                    ExceptionStackTrace.getStackTrace(e),
                    "RpcLoggerPerspective Error",
                    JOptionPane.ERROR_MESSAGE
                );
                throw e;
            }
            // Only the first occurrence of the meta tag is removed from the HTML before it goes
            // into the detail pane.
            return stripMetaTag(finalOutput.toString());
        }

        private String stripMetaTag(String data)
        {
            return data.replaceFirst(META_TAG_LINE, "");
        }
    }
}
