/*
 * Shows the saved-query list above a criteria view of the current query, with a row of action
 * buttons below them. Nothing is bound until setModel receives an IQueryTool: the buttons then
 * take that tool's named actions, the list is filled from its query collection, and this panel
 * registers itself for the tool's events. Picking an entry in the list, or a link in the HTML
 * criteria view, calls one of the tool's named query actions. When the tool reports a new current
 * query, the criteria view is reloaded and the list selection is moved to match it.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryID;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.ISoftListItem;
import gov.va.med.hds.querytool.QueryActionEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This class presents the query selection screen
 *
 */
public class ReportSelection extends JPanel
    implements IQueryMainPage {

  private JPanel buttonPanel = new JPanel();
  private JButton editButton = new JButton();
  private JButton deleteButton = new JButton();
  private JButton viewReportButton = new JButton();
  private JButton renameButton = new JButton();
  private JButton saveAsButton = new JButton();
  private JPanel contentPane = new JPanel();
  private JSplitPane contentSplit = new JSplitPane();
  private CriteriaPanel criteriaPanel;
  private ChooseSearchPanel chooseSearchPanel = new ChooseSearchPanel();
  private ICombinedQueryCollection queryCollection;
  private IQueryListModel queryListModel;
  private IQueryTool qt;
  private IQueryHTMLPanel queryHTMLPanel = new QueryHTMLPanel();
  /**
   * Handles clicks in the HTML criteria view; it reads qt, so it only works after setModel has
   * supplied a tool.
   */
  private ISelectionEventListener selectionEventListener = new
      ISelectionEventListener() {

    public void itemSelected(ActionEvent e) {
      // Only action command "0" is handled; the clicked source is passed as the event's new value
      // to the "Edit Parameter..." action under event ID 18.
      if (e.getActionCommand().equals("0")) {
        IQueryActionEvent ev = new QueryActionEvent(this, 18);
        ev.setNewValue(e.getSource());
        qt.getQueryAction("Edit Parameter...").actionPerformed(
            (ActionEvent) ev);
      }
    }
  };


  /**
   * Constructs a new <code>ReportSelection</code>
   */
  public ReportSelection() {
    init();
  }


  private void init() {
    ((JComponent) queryHTMLPanel).putClientProperty("HelpID",
                                     "gov.va.med.hds.querytool.asfcr");
    // The criteria panel wraps the HTML view, so the view must exist before this line and the
    // listener is attached to the same object shown on screen.
    criteriaPanel = new CriteriaPanel((JPanel) queryHTMLPanel);
    queryHTMLPanel.addSelectionEventListener(selectionEventListener);

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    contentPane.setLayout(new BorderLayout());
    // In a vertical split this puts the divider 200 pixels below the top, giving the query list
    // that much height at first.
    contentSplit.setDividerLocation(200);
    contentSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.setLayout(new BorderLayout());
    this.add(buttonPanel, BorderLayout.SOUTH);
    // For a vertical split RIGHT means the bottom component and LEFT means the top, so the
    // criteria view sits below the list.
    contentSplit.add(criteriaPanel, JSplitPane.RIGHT);
    chooseSearchPanel.putClientProperty("HelpID",
                                        "gov.va.med.hds.querytool.sar");
    contentSplit.add(chooseSearchPanel, JSplitPane.LEFT);
    contentPane.add(contentSplit, BorderLayout.CENTER);
    this.add(contentPane, BorderLayout.CENTER);
    int border = 6;
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(border, border,
        border, border));
    editButton.putClientProperty("HelpID",
                                 "gov.va.med.hds.querytool.ecpdr");

    buttonPanel.add(editButton);
    // Each gap between buttons is twice the border, here 12 pixels.
    buttonPanel.add(Box.createHorizontalStrut(border * 2));
    deleteButton.putClientProperty("HelpID",
                                   "gov.va.med.hds.querytool.deletingareport");
    buttonPanel.add(deleteButton);

    buttonPanel.add(Box.createHorizontalStrut(border * 2));
    renameButton.putClientProperty("HelpID",
                                   "gov.va.med.hds.querytool.RenamingAReport");
    buttonPanel.add(renameButton);
    buttonPanel.add(Box.createHorizontalStrut(border * 2));
    saveAsButton.putClientProperty("HelpID",
                                   "gov.va.med.hds.querytool.SavingAReportAs");
    buttonPanel.add(saveAsButton);
    // The glue takes up the spare width, pushing the view-report button to the far right while the
    // other buttons stay packed on the left.
    buttonPanel.add(Box.createHorizontalGlue());
    viewReportButton.putClientProperty("HelpID",
                                       "gov.va.med.hds.querytool.dtr");
    buttonPanel.add(viewReportButton);

    // Fires on user selection and reads queryListModel and qt, so setModel must have run first. A
    // null selection is ignored.
    chooseSearchPanel.addUserSelectionListener(new IAssertListener() {
      public void valueChanged(AssertEvent e) {
        Object selection = chooseSearchPanel.getSelectedValue();

        if (selection != null) {
          // The special custom-query entry starts "Create Custom Query..." with event ID 1; any
          // other entry is passed as the new value to "Select Query" with event ID 10.
          if (queryListModel.isCustomQuerySelection(selection)) {
            qt.getQueryAction("Create Custom Query...").actionPerformed(
                new QueryActionEvent(this, 1));
          }
          else {
            IQueryActionEvent ev = new QueryActionEvent(this, 10);

            ev.setNewValue(selection);
            qt.getQueryAction("Select Query").
                actionPerformed((ActionEvent) ev);
          }
        }
      }
    });

  }

  /**
   * @param l IQueryAction
   */
  public void addQueryActionListener(IQueryAction l) {
    // listenerList is the event listener list inherited from JComponent.
    listenerList.add(IQueryAction.class, l);

  }

  public void removeQueryActionListener(IQueryAction l) {
    listenerList.remove(IQueryAction.class, l);

  }


  public Object getCurrentSelection() {
    return chooseSearchPanel.getSelectedValue();
  }

  public int getSelectedIndex() {
    return chooseSearchPanel.getSelectedIndex();
  }

  /**
   * Shows the panel in its own frame without calling setModel, so the buttons have no actions and
   * the list has no model from a tool.
   */
  public static final void main(String[] args) {
    JFrame f = new JFrame("ReportSelection");

    ReportSelection rs = new ReportSelection();
    f.getContentPane().add(rs);
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.pack();
    f.show();
  }

  public void setSelectedIndex(int index) {
    chooseSearchPanel.setSelectedIndex(index);
  }

  public void setModelQueryCollection(ICombinedQueryCollection
                                      queryCollectionModel) {
  }


  /**
   * Detaching comes first: the old tool stops notifying this panel, the old list model lets go of
   * its collection and the criteria view is cleared. Then the new tool is wired in, with a new
   * QueryListModel over its collection. Passing null only detaches.
   */
  public void setModel(IQueryTool qt) {
    if (this.qt != null) {
      this.qt.removeQueryToolListener(this);
      if (queryListModel != null) {
        queryListModel.setModel(null);
      }
      queryHTMLPanel.setQueryModel( (IQuery) null);

    }
    this.qt = qt;
    if (qt != null) {
      editButton.setAction(qt.getQueryAction("Edit..."));
      deleteButton.setAction(qt.getQueryAction("Delete..."));
      viewReportButton.setAction(qt.getQueryAction("View Report"));
      renameButton.setAction(qt.getQueryAction("Rename..."));
      saveAsButton.setAction(qt.getQueryAction("Save As..."));
      qt.addQueryToolListener(this);
      queryCollection = qt.getQueryCollection();
      queryListModel = new QueryListModel();
      queryListModel.setModel(queryCollection);
      chooseSearchPanel.setModel(queryListModel);
      queryHTMLPanel.setQueryModel(qt.getCurrentQuery());

    }
  }

  /**
   * Only event ID 3 is acted on; every other event ID is ignored.
   */
  public void actionOccured(IQueryToolEvent e) {
    switch (e.getEventID()) {
      case 3:
        doSetCurrentQuery();
        break;
    }
  }

  private void doSetCurrentQuery() {
    // The criteria view is refreshed every time, but the list selection moves only when it does
    // not already show the current query, so a selection that already matches stays where it is.
    queryHTMLPanel.setQueryModel(qt.getCurrentQuery());
    if (!currentSelectionIsShown()) {
      moveSelection();
    }
  }

  /**
   * Scans the list from the top and stops at the first ISoftListItem whose wrapped item equals the
   * current query. For example, if that query is the third entry, index 2 is selected. If nothing
   * matches, the selection is left as it was.
   */
  private void moveSelection() {
    //scan list to find position of current query
    IQuery currentQuery = qt.getCurrentQuery();

    int foundPos = -1;
    Object element;

    for (int i = 0; i < queryListModel.getSize(); i++) {
      element = queryListModel.getElementAt(i);
      if (element instanceof ISoftListItem) {
        ISoftListItem sli = (ISoftListItem) element;
        if ( (sli.getItem() != null) &&
            (sli.getItem().equals(currentQuery))) {
          foundPos = i;
          break;
        }
      }
    }
    if (foundPos > -1) {
      chooseSearchPanel.setSelectedIndex(foundPos);
    }
  }


  /**
   * A missing current query counts as shown, so the selection is left alone.
   */
  private boolean currentSelectionIsShown() {
    //test if there is a query selection in the list and if so  whether
    //it is shown in the list.

    if (qt.getCurrentQuery() == null) {
      return true;
    }

    // The selection counts as shown only when it is a query item whose display name matches the
    // current query's, ignoring case, and whose ID is equal. Anything else returns false, which
    // makes doSetCurrentQuery search the list.
    if (qt.getQueryCollection().isQueryItem(chooseSearchPanel.
                                            getSelectedValue())) {
      ISoftListItem item = (ISoftListItem) chooseSearchPanel.
          getSelectedValue();
      IQueryID collectionQueryID = (IQueryID) item.getID();
      String collectionQueryString = item.getDisplayName();
      if (qt.getCurrentQuery().getDisplayName().equalsIgnoreCase(
          collectionQueryString) &&
          qt.getCurrentQuery().getQueryID().equals(collectionQueryID)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gives the caller the selection model of the HTML criteria view, or null if that view is
   * absent.
   */
  public IHTMLSelectionModel getQueryHTMLSelectionModel() {
    if (queryHTMLPanel != null) {
      return queryHTMLPanel.getSelectionModel();
    }
    else {
      return null;
    }
  }

  public void initialize() {

  }

  public void unInitialize() {

  }
}
