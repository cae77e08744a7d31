/*
 * Drives the query tool's user interface by turning query tool events into page changes and
 * dialogs. After startup registers a listener with the query tool plugin, each event is moved onto
 * the Swing event thread and dispatched by its numeric ID. Each handler either selects a page in
 * the shared page container or shows a modal dialog and fires a follow-up query action. Pages are
 * created on first use and registered under an interface or class name, and setCurrentPage keeps
 * at most one page initialized at a time. Parameter editor state is kept in a field between edits.
 */
package gov.va.med.hds.querytool.ui.internal;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.IQueryToolListener;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.ResultSaveException;
import gov.va.med.hds.querytool.ui.CantWriteFileException;
import gov.va.med.hds.querytool.ui.EditQuery;
import gov.va.med.hds.querytool.ui.EditSensitive;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.IEditSensitive;
import gov.va.med.hds.querytool.ui.IEditorFactoryFactory;
import gov.va.med.hds.querytool.ui.IPrintHelper;
import gov.va.med.hds.querytool.ui.IProgressDialogManager;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;
import gov.va.med.hds.querytool.ui.IQueryMainPage;
import gov.va.med.hds.querytool.ui.IQueryPage;
import gov.va.med.hds.querytool.ui.IQueryPageDispatch;
import gov.va.med.hds.querytool.ui.IQueryPages;
import gov.va.med.hds.querytool.ui.IViewReport;
import gov.va.med.hds.querytool.ui.ProgressDialogManager;
import gov.va.med.hds.querytool.ui.QueryFileFilter;
import gov.va.med.hds.querytool.ui.QueryPages;
import gov.va.med.hds.querytool.ui.ReportSelection;
import gov.va.med.hds.querytool.ui.SaveResults;
import gov.va.med.hds.querytool.ui.ViewReport;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.querytool.ui.printables.PrintHelper;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.util.collections.ListUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Purpose: Handles the storing of query pages, and navigation around them. 
 */
public class QueryPageDispatch implements IQueryPageDispatch
{
  /** Shows different pages for selections */
  private IQueryPages queryPages = new QueryPages();
  private IQueryMainPage queryMainPage;
  private EditQuery editQuery;
  private IRuntimeContext runtime;
  private ILogger logger;
  private IPluginDescriptor plugin;
  private IQueryTool queryTool;
  /**
   * Holds the last state reported by any parameter editor's listener. doEditParameter hands it to
   * each new editor, so settings carry over from one edit to the next.
   */
  private IRunnableEditorState editorPanelState;
  private IViewReport viewReport;
  private IEditSensitive editSensitive;
  private IEditorFactoryFactory editorFactoryFactory;
  private IPrintHelper printHelper = new PrintHelper();
  /**
   * Holds the page most recently initialized through setCurrentPage; it is uninitialized before
   * another page replaces it.
   */
  private IQueryPage currentPage;
    
  /**
   * Forwards every query tool event to dispatchEvent. The same instance is registered in startup
   * and removed in shutdown, so replacing it would leave the original registered.
   */
  private IQueryToolListener queryToolListener = new IQueryToolListener()
  {
    public void actionOccured(IQueryToolEvent event)
    {
      dispatchEvent(event);
    }
  };
  private IProgressDialogManager progressDialogManager;

  /**
   * Must run before events arrive, because the logger, query tool and editor factory used by
   * dispatchEvent are set here.
   */
  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
    throws Exception
  {
    this.runtime = runtime;
    this.plugin = plugin;

    this.logger = runtime.getLogger(this.getClass());

    // The plugin instance is fetched first, then the loop spins until the runtime reports the
    // plugin active, so the listener and action below are only used once it is active.
    queryTool = 
      (IQueryTool)runtime.getPluginInstance("gov.va.med.hds.querytool");
    while(!runtime.isPluginActive("gov.va.med.hds.querytool")) {};
			
    queryTool.addQueryToolListener(queryToolListener);
            
    editorFactoryFactory = new EditorFactoryFactory();
    editorFactoryFactory.setRuntime(runtime);

    //setup the print helper
    printHelper.setRuntime(runtime);
    printHelper.setQueryModel(queryTool);
    queryPages.addPage(
        IPrintHelper.class.getName(), (JComponent)printHelper);
            
    // Fires the report selection action with ID 13 only after the listener is registered, so any
    // event that action raises reaches dispatchEvent.
    Action action = queryTool.getQueryAction(
        "Back to Report Selection");
    
    action.actionPerformed(new QueryActionEvent(
        this,13));    
  }
  
  /**
   * Removes the listener instance added in startup, so no further query tool events reach this
   * dispatcher.
   */
  public void shutdown() throws Exception
  {
    this.queryTool.removeQueryToolListener(this.queryToolListener);
  }
  
  /**
   * Accepts null for both the old and new page. The old page is uninitialized before the new one
   * is initialized, so this method never leaves two pages initialized.
   */
  private void setCurrentPage(IQueryPage queryPage)
  {
    if(this.currentPage != null)
  {
      this.currentPage.unInitialize();
  }
    this.currentPage = queryPage;
    if(this.currentPage != null)
    {
      this.currentPage.initialize();
    }
  }
  
  private void goHomeState()
  {
    // The main page is built and registered only on the first visit; later visits reuse the same
    // ReportSelection and its model.
    if(!this.queryPages.contains(IQueryMainPage.class.getName()))
    {
      this.queryMainPage = new ReportSelection();
      this.queryMainPage.setModel(queryTool);    
      queryPages.addPage(IQueryMainPage.class.getName(), 
          (JComponent)this.queryMainPage);
    }
    this.setCurrentPage(this.queryMainPage);
    queryPages.selectPage(IQueryMainPage.class.getName());
  }
    
  private void goRenameState()
  {
    if(editQuery == null)
    {
      setupEditQuery();
    }
    // Works like goEditState except that it sets the wizard page to Integer.MAX_VALUE before the
    // page is shown.
    editQuery.setWizardPage(Integer.MAX_VALUE);
    this.setCurrentPage(editQuery);
    queryPages.selectPage(EditQuery.class.getName());
  }
  
  private void goEditState()
  {
    if(editQuery == null)
    {
      setupEditQuery();
    }
    this.setCurrentPage(editQuery);
    queryPages.selectPage(EditQuery.class.getName());
  }

  /**
   * Creates the single EditQuery shared by the edit and rename paths and registers it under its
   * class name. Callers check for null first, so it is added only once.
   */
  private void setupEditQuery()
  {
    editQuery = new EditQuery();      
    editQuery.setRuntime(this.runtime);
    editQuery.setQueryModel(queryTool);
    queryPages.addPage(EditQuery.class.getName(),editQuery);	
  }
  
  private void goViewReport()
  {
    if(this.viewReport == null)
    {
      this.viewReport = new ViewReport(this.runtime);
      this.viewReport.setQueryModel(this.queryTool);
      this.viewReport.setPrintHelper(this.printHelper);
      this.viewReport.setRuntime(this.runtime);
      this.queryPages.addPage(
        IViewReport.class.getName(),
        (JComponent)this.viewReport);
    }
    // set the html model for the report
    if(this.queryMainPage != null 
        && this.queryMainPage.getQueryHTMLSelectionModel() != null)
    {
      // The HTML selection model is refreshed on every visit, not only at creation, so the report
      // follows the main page's current selection. This step is skipped if the main page was never
      // built.
      this.viewReport.setQueryHTMLModel(
          this.queryMainPage.getQueryHTMLSelectionModel());
    }
    this.setCurrentPage(this.viewReport);
    queryPages.selectPage(IViewReport.class.getName());
  }
  
  private void doReportProgress()
  {
    if(this.progressDialogManager == null)
    {
      // Created once and parented to the frame of the desktop's active window at that moment. The
      // manager becomes the current page but is never added to the page container.
      progressDialogManager = 
        new ProgressDialogManager(
            PrismUtilities.getDesktop(runtime).getActiveWindow().getFrame());
      progressDialogManager.setQueryModel(queryTool);
    }
    this.progressDialogManager.startWaiting();
    this.setCurrentPage(this.progressDialogManager);
  }
  
  private void goEditSensitive()
  {
    if(editSensitive == null)
    {
      editSensitive = new EditSensitive();
      this.queryPages.addPage(IEditSensitive.class.getName(),
          (JComponent)editSensitive);
      editSensitive.setQueryModel(queryTool);
    }
    // Selects the page before calling setCurrentPage, the reverse of the order used by the other
    // page methods.
    queryPages.selectPage(IEditSensitive.class.getName());
    this.setCurrentPage(this.editSensitive);
  }
  
  private void dispatchEvent(final IQueryToolEvent event)
  {
    // Events may come from any thread. Off the Swing event thread, the call re-posts itself with
    // invokeLater and returns, so all handling below runs on that thread.
    if(!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          dispatchEvent(event);
        }
      });
      return;
    }
    // IDs without a case, such as 2, 10, 14 and 17, are ignored, and IDs 3 and 4 both return to
    // the report selection page.
    switch(event.getEventID())
    {
      case 1:
        JOptionPane.showMessageDialog((Component)this.queryPages,
            queryTool.getMessage());   
        break;
      case 3:
        goHomeState();
        break;  
      case 4:
        goHomeState();
        break;
      case 5:
        goEditState();
        break;
      case 6:
        doEditParameter(event);
        break;
      case 7:
      {
        // Deletion goes ahead only when a current query exists and the user presses OK; the
        // confirmed action then runs with ID 3.
        if(!this.confirmDeletion())
        {
          break;
        }
        IQueryAction action = 
          (IQueryAction)queryTool.getQueryAction(
            "delete.confirmed");
        action.actionPerformed(
          new QueryActionEvent(this,3));  
        break;
      }
      case 8:
        this.goRenameState();
        break;
      case 9:
        this.doReportProgress();
        break;
      case 11:
        this.goEditSensitive();
        break;
      case 12:
        this.goViewReport();
        break;
      case 13:
      {
        // The loop ends in one of three ways: Cancel leaves name null, an empty entry leaves an
        // empty string, and an unused name is kept. A duplicate shows an error dialog, where OK
        // re-prompts and Cancel ends with null. For example, entering an existing name, pressing
        // OK on the error, then entering a new name saves under the new name.
        String name = null;
        while(name == null)
        {
          name = this.getNameFromDialog();            
          if(name != null && name.length() >= 1)
          {
            if(queryTool.getQueryCollection().containsDisplayName(name))
            {
              boolean okSelected = this.showNameErrorDialog(name);
              name = null;
              if(!okSelected)
              {
                break;
              }
            }
            else
            {
              break;
            }
          }
          else
          {
            break;
          }
        }
        // Only a non-empty name reaches the save-as action, passed as the event's new value with
        // ID 6.
        if(name != null && name.length() > 0)
        {
          IQueryAction action = 
            (IQueryAction)queryTool.getQueryAction("saveAs.confirmed");
          IQueryActionEvent e = new QueryActionEvent(this,6);
          e.setNewValue(name);
          action.actionPerformed((ActionEvent)e);
        }
        break;
      }
      case 15:
        // Printing and saving need the report page to have been shown at least once; before that,
        // events 15 and 16 do nothing.
        if(this.viewReport != null)
        {
          this.printHelper.doPrint();
        }
        break;
      case 16:
        if(this.viewReport != null)
        {
          File file = null;
          // Keeps offering the file chooser until a save succeeds, the user cancels, or a
          // ResultSaveException occurs. Only a CantWriteFileException loops back, so the user can
          // pick another location.
          while((file = this.getSaveFile()) != null)
          {
            try
            {
              SaveResults.saveReport(
                this.queryTool.getResultsModel(),
                file);
              break;
            }
            catch(ResultSaveException e)
            {
              this.logger.error("Error saving query results",e);
              this.showExportMessage("There was an error" +
                 " saving the query results.");
              break;
            }
            catch(CantWriteFileException e)
            {
              this.logger.info("Error saving query results",e);
              this.showExportMessage("You do not have authorization" + 
                 " to save the file in the specified location.\n" +
                 "Select a location that you can save the query results.");
            }
          }
        }
        break;
      case 18:
        // Relies on an earlier event 9 having created the progress manager.
        progressDialogManager.stopWaiting();
        progressDialogManager.setMessageText("Stopping query...");
        break;
    }
  }
  
  private boolean confirmDeletion()
  {
    // With no current query, the dialog is skipped and deletion is refused.
    if(this.queryTool.getCurrentQuery() == null)
    {
      return false;
    }
    JOptionPane optionPane = 
      new JOptionPane(
          "Report: " +
          this.queryTool.getCurrentQuery().getDisplayName() + "\n" +
          "Do you wish to delete this report?",JOptionPane.ERROR_MESSAGE,
          JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = 
      optionPane.createDialog(
          (Component)queryPages, "Delete Report");
    dialog.show();
    Object result = optionPane.getValue();
    // Only the OK button yields true; Cancel or a null value yields false.
    if(result != null &&
        ((Integer)result).intValue() == JOptionPane.OK_OPTION)
    {
      return true;
    }
    return false;
  }
  
  private String getNameFromDialog()
  {
    String name = null;
    JTextField textField = new JTextField();
    JOptionPane optionPane = 
      new JOptionPane(
        textField, JOptionPane.PLAIN_MESSAGE,
        JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = 
        optionPane.createDialog(
          (Component)queryPages, "Enter New Query Name");
    dialog.show();
    Object result = optionPane.getValue();
    // Returns null on Cancel and the field's text on OK. That text may be empty, which the case 13
    // loop treats differently from null.
    if(result != null &&
        ((Integer)result).intValue() == JOptionPane.OK_OPTION)
    {
      name = textField.getText();     
    }
    return name;
  }
  
  private boolean showNameErrorDialog(String name)
  {
    JOptionPane optionPane = 
      new JOptionPane( 
          "The query name '" + name + "' is already used." + 
          "  Enter another name or cancel.",
          JOptionPane.ERROR_MESSAGE,
          JOptionPane.OK_CANCEL_OPTION);
    JDialog dialog = 
        optionPane.createDialog(
          (Component)queryPages, "SaveAs Error");    
    dialog.show();
    Object result = optionPane.getValue();
    // True means the user chose to enter another name rather than abandon the save.
    if(result != null &&
        ((Integer)result).intValue() == JOptionPane.OK_OPTION)
    {
      return true;
    }
    return false;
  }
  
  private File getSaveFile()
  {
    File file = null;
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setApproveButtonText("Save");
    fileChooser.setDialogTitle("Save CPRS Report Data as");
    fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    fileChooser.setFileFilter(new QueryFileFilter());
    int val = fileChooser.showSaveDialog((Component)queryPages);
    // Null means the chooser was not approved, which ends the save loop in case 16.
    if(val == JFileChooser.APPROVE_OPTION)
    {
      file = fileChooser.getSelectedFile(); 
    }
    return file;
  }
  
  /**
   * Edits one query parameter in a modal dialog, using an editor whose factory is looked up by the
   * value's runtime class name.
   */
  private void doEditParameter(IQueryToolEvent e)
  {
    IValue v = e.getValue();
    
    {
      Cursor currentCursor = this.queryPages.getCursor();
      // The wait cursor covers editor lookup and init. The saved cursor is restored on each early
      // return and again just before the dialog opens.
      queryPages.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    
      IRunnableEditorPanel editorPanel = null;
      try
      {
        editorPanel = this.editorFactoryFactory.
            getFactory(v.getClass().getName()).getEditor();
        
        // Each editor's listener writes into the shared editorPanelState field, and then the state
        // saved from the previous edit is applied to this editor.
        editorPanel.addEditorStateChangeListener(
            new IRunnableEditorStateChangeListener()
        {
          public void stateChanged(RunnableEditorStateChangedEvent event)
          {
            editorPanelState = event.getState();  
          }     
        });
        editorPanel.setEditorState(this.editorPanelState);
      }
      catch(Exception e2)
      {
        // Any failure finding a factory or building the editor is logged, and the edit is
        // abandoned without showing a dialog.
        logger.error("Error creating an editor for " + 
            v.getClass().getName(),e2);
        queryPages.setCursor(currentCursor);
        return;
      }
      
      // set the values in the editor
      editorPanel.setValues(v.getValues());
      
      // initialize the editor
      try
      {
        editorPanel.init();
      }
      catch(EditorException e1)
      {
        logger.error("Error initializing editor for " + 
            v.getClass().getName(),e1);
        queryPages.setCursor(currentCursor);
        return;
      }
      
      
      JOptionPane optionPane = 
        new JOptionPane(editorPanel, JOptionPane.PLAIN_MESSAGE,
            JOptionPane.OK_CANCEL_OPTION);
      JDialog dialog = 
        optionPane.createDialog(
            (Component)queryPages, editorPanel.getWindowHeader()); 
      
      queryPages.setCursor(currentCursor);
      dialog.show();
      Object result = optionPane.getValue();
      if(result != null &&
          ((Integer)result).intValue() == JOptionPane.OK_OPTION)
      {
        // Values change only on OK and only when the list differs. For example, OK with an
        // unchanged list leaves both the value and its display text untouched.
        List editorValues = editorPanel.getValues();
        //    only set values if they have actually been changed
        if(!ListUtil.equals(v.getValues(), editorValues))
        {
          v.setValues(editorValues);
          //if values are still not empty set the display text
  
          if(v.getValues().size() > 0)
          {
            v.setDefaultDisplayText(editorPanel.getDisplayText());
          }
          else
          {
            //if values are empty set display text to empty text
            v.setDefaultDisplayText(v.getEmptyDisplayText());
          }
        }
      }
      if(editorPanel != null)
      {
        // The editor's models are cleared whether or not OK was pressed, after its values have
        // been read.
        editorPanel.clearModels();
        editorPanel = null;
      }
    }
  }
  
  public JComponent getPrintHelper()
  {
    return (JComponent)this.printHelper;
  }

  /**
   * Returns the container that every page except the progress manager is added to; the dialogs in
   * this class also use it as their parent component.
   */
  public JComponent getQueryPages()
  {
    return (JComponent)queryPages;
  }
  
  private void showExportMessage(String message)
  {
    JOptionPane.showMessageDialog((Component)queryPages,
      message, "QueryTool Export Error Message",
      JOptionPane.ERROR_MESSAGE);
  }

}
