package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.querytool.types.ITypeFactory;
import gov.va.med.hds.querytool.ui.IResultsTable;

import javax.swing.Action;

/**
 * This interface outlines the query tool plug-in model: the current query,
 * the query collection, the run model, and the registered actions and states.
 *
 */
public interface IQueryTool extends IPlugin
{
   /**
    * Plugin id. The extension point ids below use it as their prefix.
    */
   public static final String PLUGIN_ID = "gov.va.med.hds.querytool";
   public static final String TYPES_EXTENSION_POINT_ID = "gov.va.med.hds.querytool.valueTypes";
   public static final String DETAIL_DAO_MAPS_EXTENSION_POINT_ID = "gov.va.med.hds.querytool.detailDaoMaps";
   public static final String ID_ATTRIBUTE = "id";
   /**
    * Attribute names for entries under the extension points above.
    */
   public static final String TYPE_ATTRIBUTE = "type";
   public static final String EDITOR_FACTORY_ATTRIBUTE = "editorFactory";
   public static final String INTERFACE_ATTRIBUTE = "interface";

   // action keys and their mnemonic characters
   public static final String QUERYACTION_HOME = "home";
   /**
    * Action keys mix readable labels such as "Edit Parameter..." with dotted ids such as
    * "edit.parm.complete". In both cases the string itself is the key, so editing a label changes
    * the key used with registerAction and getQueryAction.
    */
   public static final String EDIT_PARM_ACTION = "Edit Parameter...";
   /**
    * Mnemonic characters are not unique. 'C' and 'S' each serve several actions, and case differs
    * between pairs such as 'P' and 'c', so a character alone does not identify an action.
    */
   public static final char EDIT_PARM_CHAR = 'P';
   public static final String EDIT_PARM_COMPLETE_ACTION = "edit.parm.complete";
   public static final char EDIT_PARM_COMPLETE_CHAR = 'c';
   public static final String CREATE_ACTION = "Create Custom Query...";
   public static final char CREATE_CHAR = 'C';
   public static final String SELECT_ACTION = "Select Query";
   public static final char SELECT_CHAR = 'S';
   public static final String UNSELECT_ACTION = "UnSelect";
   public static final char UNSELECT_CHAR = 'U';
   public static final String RUN_ACTION = "View Report";
   public static final char RUN_CHAR = 'V';
   public static final String HOME_ACTION = "Back to Report Selection";
   public static final char HOME_CHAR = 'B';
   public static final String EDIT_ACTION = "Edit...";
   public static final char EDIT_CHAR = 'I';
   public static final String EDIT_COMPLETE_SAVE_ACTION = "edit.complete.save";
   public static final char EDIT_COMPLETE_SAVE_CHAR = 's';
   public static final String EDIT_COMPLETE_NOSAVE_ACTION = "edit.complete.nosave";
   public static final char EDIT_COMPLETE_NOSAVE_CHAR = 'n';
   public static final String EDIT_CANCEL_ACTION = "edit.cancel";
   public static final char EDIT_CANCEL_CHAR = 'C';
   public static final String DELETE_ACTION = "Delete...";
   public static final char DELETE_CHAR = 'D';
   public static final String DELETE_CONFIRMED_ACTION = "delete.confirmed";
   public static final char DELETE_CONFIRMED_CHAR = 'C';
   public static final String SAVEAS_ACTION = "Save As...";
   public static final char SAVEAS_CHAR = 'S';
   public static final String SAVEAS_CONFIRMED_ACTION = "saveAs.confirmed";
   public static final char SAVEAS_CONFIRMED_CHAR = 'C';
   public static final String RENAME_ACTION = "Rename...";
   public static final char RENAME_CHAR = 'R';
   public static final String STOP_ACTION = "Stop";
   public static final char STOP_CHAR = 'S';
   public static final String EXPORT_ACTION = "Export...";
   public static final char EXPORT_CHAR = 'X';
   public static final String PRINT_ACTION = "Print...";
   public static final char PRINT_CHAR = 'P';
   public static final String RUN_COMPLETE_ACTION = "run.complete";
   public static final char RUN_COMPLETE_CHAR = 'R';
   public static final String RUN_COMPLETE_MESSAGE_ACTION = "run.complete.message";
   public static final char RUN_COMPLETE_MESSAGE_CHAR = 'M';
   public static final String RUN_COMPLETE_ERROR_ACTION = "run.complete.error";
   public static final char RUN_COMPLETE_ERROR_CHAR = 'E';
   public static final String RUN_COMPLETE_NON_SENSITIVE_ACTION = "run.complete.nonsensitive";
   public static final char RUN_COMPLETE_NON_SENSITIVE_CHAR = 'N';
   public static final String RUN_CONTINUE_ACTION = "Continue Query";
   public static final char RUN_CONTINUE_CHAR = 'C';
   public static final String SORT_COLUMN_ACTION = "Sort Column";
   public static final char SORT_COLUMN_CHAR = 'S';
   public static final String SELECT_ALL_ACTION = "Select All";
   public static final char SELECT_ALL_CHAR = 'A';
   public static final String SELECT_NONE_ACTION = "Select None";
   public static final char SELECT_NONE_CHAR = 'N';
   public static final String SELECT_SENSITIVE_ACTION = "select.sensitive";
   public static final char SELECT_SENSITIVE_CHAR = 'S';

   // state keys
   public static final String SELECT_AND_EDIT_STATE = "state.selectAndEdit";
   /**
    * State keys share the "state." prefix, which keeps them distinct from the action keys above.
    */
   public static final String EXECUTE_MAIN_STATE = "state.execute.main";
   /**
    * Sensitive handling has its own keys, one for execution and one for editing.
    */
   public static final String EXECUTE_SENSITIVE_STATE = "state.execute.sensitive";
   public static final String SENSITIVE_EDIT_STATE = "state.sensitive.edit";
   public static final String VIEW_STATE = "state.view";

   /**
    * Return the current Query. The current Query is the one in context, attached to the pane that you
    * are editing (and made up of selections). Clients apply actions to and/or manipulate the
    * status of this Query or attached child components ( e.g. a queryDefintion attached to a query).
    **/
   public IQuery getCurrentQuery();

   /**
    * Set the current query and notify listeners!
    */
   public void setCurrentQuery(IQuery x);

   /**
    * Returns a collection which is a combination of predefined queries
    * and user defined queries.
    *
    * @return  a non-null collection
    */
   public ICombinedQueryCollection getQueryCollection();

   /**
    * Return the runModel
    * @return IRunQuery
    */
   public IRunQuery getRunModel();

   public String getMessage();

   public Throwable getError();

   public void addQueryToolListener(IQueryToolListener listener);
   public void removeQueryToolListener(IQueryToolListener listener);
   /**
    * dispatchEvent carries an IQueryToolEvent, while dispatchStateEvent carries an IQueryToolState
    * snapshot instead.
    */
   public void dispatchEvent(IQueryToolEvent e);
   public void dispatchStateEvent(IQueryToolState s);
   /**
    * return the state of the queryTool ui when the key has changed.
    *
    * */
   public IQueryToolState getState(Object queryKey);
   /**
    * Register an action under the specified actionKey.
    *
    * */
   public void registerAction(Object actionKey,IQueryAction action);
   /**
    * Returns the action registered under actionKey, typed as a plain Action.
    */
   public Action getQueryAction(Object actionKey);
   public IQuery getNewQuery(String displayName);
   /**
    * return a type factory instance used to build types, grouper interfaces and grouper providers used
    * to build the queryDefinition object export/import model.
    *
    * */
   public ITypeFactory getTypeFactory();
    /**
     * Here setup the model of the currently active query.
     */
    public void setupRunModel();
    /**
     * Here perform a setup operation on the model that holds the results table.
     * @return boolean
     */
    public boolean setupResultsTable();
    /**
     * Returns the results table model that setupResultsTable prepares.
     */
    public IResultsTable getResultsModel();
    /**
     * State listeners are kept separate from the query tool listeners added with
     * addQueryToolListener.
     */
    public void addStateListener(IStateListener l);
    public void removeStateListener(IStateListener l);
    /**
     * Takes the key as an Object, the same type registerAction uses.
     */
    public boolean isActionAuthorized(Object s);
    public boolean isValidQueryName(String queryName);
    /**
     * This method sets the message property of the query model
     * @param x String
     */
    public void setMessage(String x);
    /**
     * Length is checked separately from isValidQueryName, so callers that need both checks must
     * call both.
     */
    public boolean isNameCorrectLength(String queryName);
    /**
     * This method returns the model object that holds the currently
     * available columns.
     * @return IAvailableColumnsList
     */
    public IAvailableColumnsList getAvailableColumnsModel();
}
