/*
 * Shows a preview of sensitive patients: a header, a split pane with a check list on the left and
 * a read-only message area on the right, and continue and back buttons below. The constructor only
 * builds the layout. setQueryModel then wires the buttons and the list to actions looked up by
 * name on the query tool, and creates the list adapter. initialize binds the message document and
 * the patient list from the run model's sensitive data model. Each settled change in the list
 * selection becomes an event on the select.sensitive action that carries the chosen item.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.QueryActionEvent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditSensitive extends JPanel implements IEditSensitive {

    private IQueryTool qt;
    private JButton continueButton = new JButton();
    private JButton cancelButton = new JButton();

    private ICheckListPanel checkListPanel = new CheckListPanel();
    /**
     * Created in setQueryModel, so it stays null until that call; initialize depends on that call
     * having happened first.
     */
    private ISensitiveAdapter sensitivePatients;

    private JTextArea messageBox = new JTextArea();
    private JScrollPane messageScrollPane = new JScrollPane(messageBox);

    /**
     * Stays null until setQueryModel runs, which keeps the selection listener silent before the
     * panel is wired.
     */
    private Action selectAction;

    private ListSelectionListener selectionListener = new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e) {
            // Skips the intermediate events of a drag or multi-step change, so only the final
            // selection is reported.
            if (selectAction != null && !e.getValueIsAdjusting())
                fireSelectedEvent();
        }
    };

    /**
     * Constructor.
     */
    public EditSensitive() {
        setLayout(new BorderLayout());

        setupMessageTop();
        setupCheckListCenter();
        setupButtonBottom();
    }

    private void setupButtonBottom() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(continueButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createHorizontalGlue());
        add(buttonPanel, BorderLayout.SOUTH);
    }

    private void setupCheckListCenter() {
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        messageBox.setEditable(false);
        messageBox.setLineWrap(false);
        // Copies the panel's own colors at construction time, so the read-only text area blends
        // into the panel instead of looking like an input field.
        messageBox.setForeground(getForeground());
        messageBox.setBackground(getBackground());
        checkListPanel.setBorder(new EmptyBorder(3,3,3,3));
        checkListPanel.addListSelectionListener(selectionListener);

        // The check list is added as a component, so its implementation must be a JComponent or
        // this cast fails.
        splitPane.add((JComponent) checkListPanel, JSplitPane.LEFT);
        splitPane.add(messageScrollPane, JSplitPane.RIGHT);
        add(splitPane, BorderLayout.CENTER);
    }

    private void setupMessageTop() {
        JPanel messagePanel = new JPanel(new BorderLayout());
        JLabel headerLabel = new JLabel("Sensitive Patient Preview");
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        messagePanel.add(headerLabel, BorderLayout.NORTH);

        JLabel headerLabel2 = new JLabel("Select the sensitive patients to include in the report.");
        messagePanel.add(headerLabel2, BorderLayout.CENTER);
        add(messagePanel, BorderLayout.NORTH);
    }

    /**
     * Must be called before initialize, because it creates the adapter that initialize fills.
     * Calling it again replaces the adapter, which initialize must then fill again.
     */
    public void setQueryModel(IQueryTool model){

        this.qt = model;

        //Connect the continue button.
        continueButton.setAction(qt.getQueryAction("Continue Query"));

        // Connect the back button.
        cancelButton.setAction(qt.getQueryAction("Back to Report Selection"));

        checkListPanel.setSelectAllAction(qt.getQueryAction("Select All"));
        checkListPanel.setSelectNoneAction(qt.getQueryAction("Select None"));

        // used to perform select event to set parent UI.
        selectAction = qt.getQueryAction("select.sensitive");

        sensitivePatients = new SensitiveAdapter();
        checkListPanel.setListModel(sensitivePatients);
    }

    public static final void main(String[] args){
        try {
            UIManager.setLookAndFeel(new DesktopLookAndFeel(EditSensitive.class.getClassLoader()));
        } catch (javax.swing.UnsupportedLookAndFeelException ulnfe) {
            ulnfe.printStackTrace();
        }
        JFrame frame = new JFrame("EditSensitive");
        // Built without setQueryModel, so in this standalone view the buttons have no actions and
        // the list has no model.
        EditSensitive editSensitive = new EditSensitive();
        frame.getContentPane().add(editSensitive);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.show();
    }

    protected void fireSelectedEvent() {
        ISensitiveListItem item = null;
        int[] indices = null;
        // Looks up an item only when exactly one row is selected; with no rows or several rows
        // selected the event carries null. The row index is read against the run model's patient
        // list, the same list initialize gave the adapter, so rows and items line up.
        if ((indices = checkListPanel.getSelectedIndices()).length == 1)
            item = qt.getRunModel().getSensitiveDataModel().getSensitivePtList().getItem(indices[0]);
        // The event, sourced from this panel, is passed straight to the action as an ActionEvent,
        // so QueryActionEvent must be one.
        IQueryActionEvent event = new QueryActionEvent(this, 29);
        event.setNewValue(item);
        selectAction.actionPerformed((ActionEvent) event);
        }

    /**
     * @see gov.va.med.hds.querytool.ui.IEditSensitive#initialize()
     */
    public void initialize() {
        // Checks each link of the chain, so calling this before a query model or run model exists
        // does nothing. A non-null qt also means setQueryModel has already created the adapter.
        if(qt != null
           && qt.getRunModel() != null
           && qt.getRunModel().getSensitiveDataModel() != null) {
            messageBox.setDocument(
                qt.getRunModel().getSensitiveDataModel().getSensitiveMessageModel());
            sensitivePatients.setModel(
                qt.getRunModel().getSensitiveDataModel().getSensitivePtList());
        }
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IEditSensitive#unInitialize()
     */
    public void unInitialize() {
    }

}
