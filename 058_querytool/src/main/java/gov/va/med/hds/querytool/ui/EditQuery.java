package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.spectrum.linkpanel.ISelectionEventListener;
import gov.va.med.hds.cd.spectrum.wizard.IWizard;
import gov.va.med.hds.cd.spectrum.wizard.Wizard;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * EditQuery implements the query wizard for the GUI and permits the user to
 * modify the parameters passed to the query.
 */
public class EditQuery extends JPanel implements IQueryPage {

  private static final String ROOT_HELPID = "gov.va.med.hds.querytool.EditingaReport";

  public static int LAST_PAGE = Integer.MAX_VALUE;


  /** The wizard that navigates the pageset for the query tool. */
  private IWizard wizard = new Wizard();

  /** Runtime logger */
  private ILogger logger;

  /** Runtime object used by UIs to access systems */
  private IRuntimeContext runtime;

  /** The query model used by the tool wizard. */
  private IQueryPageSetModel queryPageSetModel;

  /** Reference to the current query */
  private IQuery currentQuery;

  /** The query tool object. */
  private IQueryTool queryTool;

  /** The model for the wait page */
  private WaitPageSetModel waitPageSetModel;

  /** iniital page of the wizard */
  private int initialPage = -1;

  /** Action fired when the edit query has been cancelled */
  private Action editCancelAction;

  /** Action fired when the edit query has completed and should be saved */
  private Action editCompleteSaveAction;

  /** Action fired when the edit query has completed and should not be saved */
  private Action editCompleteNoSaveAction;

  /** Action fired when the user selects a parameter in the html panel */
  private Action parmSelectAction;

  /**
   * Action listener for any wizard command actions.  All wizard action events
   * are processed by this class.
   */
  private ActionListener wizardListener = new ActionListener() {

    /**
     * Process interesting events from the wizard and forward
     * as QueryActionEvents.
     *
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {
      // Only IDs 1 and 4 are acted on; all others are ignored. Events created here take this
      // anonymous listener as their source, not the panel.
      switch (ae.getID()) {
        case 1:
          // wizard cancelled
          if (editCancelAction != null) {
            editCancelAction.actionPerformed(new QueryActionEvent(this, 11));
          }
          // Cleared after the cancel action has run, so the action still sees the model's state.
          queryPageSetModel.clearModel();
          break;
        case 4:
          // wizard finished
          if (queryPageSetModel.getCurrentPage() == null) {
            if (queryPageSetModel.isSaveSelected()) {
              if (editCompleteSaveAction != null) {
                IQueryActionEvent queryActionEvent = new QueryActionEvent(
                  this, 14);
                queryActionEvent.setNewValue(queryPageSetModel.getDisplayName());
                editCompleteSaveAction.actionPerformed((ActionEvent)queryActionEvent);
              }
            } else {
              IQueryActionEvent queryActionEvent = new QueryActionEvent(this,
                15);
              queryActionEvent.setNewValue(queryPageSetModel.getDisplayName());
              if (editCompleteNoSaveAction != null) {
                editCompleteNoSaveAction.actionPerformed((ActionEvent)queryActionEvent);
              }
            }
            // Cleared only after the display name has been read into the event.
            queryPageSetModel.clearModel();
          }
          break;
      }
    }
  };

  /** The set of queries to be used to edit or create new queries */
  private ICombinedQueryCollection queryCollection;

  /**
   * The selection listener which monitors for selectable items within the html
   * panel.  If the selection affects the query and provides additional paramteters,
   * the the IQueryAction appropriate to the selection is fired.
   */
  private ISelectionEventListener htmlSelectionListener = new ISelectionEventListener() {

    /**
     * Process any events received from the HTML panel which moniters selectable
     * objects.
     * @param actionEvent ActionEvent, only a event command of '0' is processed.
     */
    public void itemSelected(ActionEvent actionEvent) {
      // Registered query listeners get an event whose source is the selected object.
      // parmSelectAction gets one whose source is this listener, with the selected object as its
      // new value.
      if (actionEvent.getActionCommand().equals("0")) {
        // command = 0, selection from edit value panel
        fireEvent(new QueryActionEvent(actionEvent.getSource(), 18));
        if(parmSelectAction != null) {
          IQueryActionEvent queryActionEvent = new QueryActionEvent(this, 18);
          queryActionEvent.setNewValue(actionEvent.getSource());
          parmSelectAction.actionPerformed((ActionEvent)queryActionEvent);
        }
      }
    }
  };


  /**
   * Default constructor.
   */
  public EditQuery() {
    init();
  }


  /**
   * Create the components for this instance.
   */
  private void init() {
    this.setLayout(new BorderLayout());
    this.add((Component)wizard, BorderLayout.CENTER);
    wizard.addActionListener(wizardListener);
    // The wait model is installed at construction, so the wizard has a model before the first
    // initialize.
    wizard.setModel(waitPageSetModel = new WaitPageSetModel());
    addHelpIds();
  }


  /**
   * Add a ActionListener to the listener list.
   *
   * @param l ListenerClass
   */
  public void addQueryActionListener(IQueryAction l) {
    // IQueryAction listeners share this component's listener list, keyed by the IQueryAction
    // class.
    listenerList.add(IQueryAction.class, l);
  }


  /**
   * Remove an action listener to the IQueryAction event.
   *
   * @param l IQueryAction
   */
  public void removeQueryActionListener(IQueryAction l) {
    listenerList.remove(IQueryAction.class, l);
  }


  /**
   * Notify QueryActionListeners of an IQueryAction event.
   *
   * @param event IQueryActionEvent
   */
  private void fireEvent(IQueryActionEvent event) {
    if (listenerList.getListenerCount(IQueryAction.class) > 0) {
      // The cast holds because getListeners returns an array of the key class.
      IQueryAction[] listeners = (IQueryAction[])listenerList.getListeners(
        IQueryAction.class);
      for (int i = 0; i < listeners.length; i++) {
        listeners[i].actionPerformed((ActionEvent)event);
      }
    }
  }


  /**
   * Main class, for testing.
   *
   * @param args String[]
   */
  public static final void main(String[] args) {
    JFrame frame = new JFrame("EditQuery");
    EditQuery editQuery = new EditQuery();
    frame.getContentPane().add(editQuery);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }


  /**
   * Set the runtime context for this EditQuery instance.
   *
   * @param runtime IRuntimeContext
   */
  public void setRuntime(IRuntimeContext runtime) {
    this.runtime = runtime;
    // The runtime must be non-null. The logger is only set here, and the build thread logs through
    // it, so this must precede initialize.
    logger = runtime.getLogger(this.getClass());
  }


  /**
   * Test if the EditQuery instance is initialized.  It is if the runtime value
   * is set.
   * @return boolean, true = initialized, false = uninitialized
   */
  public boolean isInitialized() {
    // True once setRuntime has run, whether or not initialize has been called.
    return (runtime != null);
  }


  /**
   * Initialize for use.  Completes intialization of the EditQuery and calls the
   * build method for setting up the query model that is used by this instance.
   * While the query model is being built, a wait page is diaplayed on the page.
   */
  public void initialize() {
    // setQueryModel must have been called first; queryTool is dereferenced here and again on the
    // build thread.
    currentQuery = queryTool.getCurrentQuery();

    // setup wait model
    wizard.setModel(waitPageSetModel);
    wizard.reset();

    // Create a thread to run the wizard load.
    // This is done on a separate thread to that
    // the wait wizard panel will be displayed.
    Thread runQuerySetBuild = new Thread(new Runnable() {
      public void run() {
        querySetBuild();
      }
    }, "Querytool setup edit");
    runQuerySetBuild.start();
  }


  /**
   * Store the query collection used by the query pages.
   *
   * @param queryCollection ICombinedQueryCollection
   */
  public void setQueryCollection(ICombinedQueryCollection queryCollection) {
    this.queryCollection = queryCollection;
  }


  /**
   * This method is invoked on the new thread that it may take the time
   * neccessary to initialize the components.
   */
  private void querySetBuild() {
    // Create the page set model if one has not already been created.
    if (queryPageSetModel == null) {
      // The page set model is created once and reused by later initialize calls. The HTML
      // selection listener is added only at creation, so it is never registered twice.
      try {
        queryPageSetModel = new QueryPageSetModel();
      } catch (QueryDAOException ex) {
        logger.error("Error creating the query edit wizard page set.", ex);
        return;
      }
      queryPageSetModel.setRuntime(runtime);
      // Add a selection listener to the panel html.
      queryPageSetModel.getHTMLPanel().addSelectionEventListener(
        htmlSelectionListener);
    }

    // Initialize the page set
    try {
      queryPageSetModel.setModel(queryTool);
    } catch (QueryDAOException ex1) {
      logger.error("Error setting up the query edit wizard.", ex1);
      return;
    }

    wizard.setModel(queryPageSetModel);
    // Both goToPage and the end of the build wait until the wizard no longer reports a request in
    // progress.
    wizard.reset();
    // Wait for done
    while (wizard.isProcessingRequest()) {}

    // Set page, if one was requested.
    if (initialPage > -1) {
      wizard.goToPage(initialPage);
      // Wait for done
      while (wizard.isProcessingRequest()) {}
      // The request is cleared after use, so one setWizardPage call applies to a single
      // initialize. Any value above -1, including 0, is honoured.
      initialPage = -1;
    }
  }


  /**
   * Set the intial page request.  This page is shown once the wizard has been
   * built by the next call to initialize; the request is then cleared.
   *
   * @param page int, intial page number
   */
  public void setWizardPage(int page) {
    // The value is read by the build thread that initialize starts, so it must be set before
    // initialize is called.
    initialPage = page;
  }


  /**
   * Return the wizard model currently in use by the query edit page.  This
   * method should only be called once the query edit page is initialized.
   * @return IQueryPageSetModel
   */
  public IQueryPageSetModel getQueryWizardModel() {
    return queryPageSetModel;
  }

  /**
   * Set the query tool used by the page.  The page is in awaiting needing to be
   * initialized after this call.
   *
   * @param queryTool IQueryTool
   */
  public void setQueryModel(IQueryTool queryTool) {
    this.queryTool = queryTool;
    // queryTool must be non-null; the collection and current query are taken from it immediately.
    setQueryCollection(queryTool.getQueryCollection());
    currentQuery = queryTool.getCurrentQuery();

    // Get actions for the code
    editCancelAction = queryTool.getQueryAction("edit.cancel");
    editCompleteSaveAction = queryTool.getQueryAction("edit.complete.save");
    editCompleteNoSaveAction = queryTool.getQueryAction("edit.complete.nosave");
    // An action looked up here may be null; each use is guarded, so that notification is then
    // simply skipped.
    parmSelectAction = queryTool.getQueryAction("Edit Parameter...");
  }


  /**
   * Add the help ids for the page.
   */
  private void addHelpIds() {
    // The help ID is exposed only as the "HelpID" client property of this panel.
    putClientProperty("HelpID", ROOT_HELPID);
  }


  /**
   * Unitialize the page.  Nothing needs to be released.
   */
  public void unInitialize() {
  }
}
