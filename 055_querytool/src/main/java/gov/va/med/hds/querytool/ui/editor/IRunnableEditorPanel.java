package gov.va.med.hds.querytool.ui.editor;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.querytool.ui.types.EditorException;

import java.util.List;

/**
 * IRunnableEditorPanel is required if interactive panels are to be used to create choices
 * for discrete select queries. Panels are loaded (typically) dynamically by an
 * EditorFormPanel.java, and executed as required by using the methods defined
 * in this interface. Implementing classes are use to create search criteria to use
 * in queries. For instance, a DateRangeEditor may collect a date range for use in a
 * query of clinical laboratory data.
 * 
 */
public interface IRunnableEditorPanel {

    /**
     * Returns string representations of values for display.
     * @return
     */
    public List getValues();

    /**
     * Provides the string that will be used to label the selection choices
     * in the final QueryEditorPanel.
     * @return String used to label value in user interface.
     */
    public String getDisplayText();

    /**
     * Provides a runtime environment for the editor component and a
     * handle to a connection factory.
     * @param runtime
     * @throws PluginStartupException
     * @throws EditorException
     */
    public void setRuntime(IRuntimeContext runtime) throws PluginStartupException,
            EditorException;

    /**
     * Sets the DAO registry for this application.
     * @param registry
     */
    public void setDAORegistry(IDaoRegistry registry);

    /**
     * Principle method used by the QueryEditorPanel to launch the
     * interactive editor screen and populate a search value.
     * @throws EditorException
     */
    public void init() throws EditorException;

    /**
     * Used to populate a selection value in the editor state field. List
     * items correspond to values that
     * will be used in the search. Therefore, for date range searches, where
     * a wildcard character is needed, the controller is responsible for omitting
     * the appropriate date value and replacing it with a "null" value.
     * @param entries A list of objects that correspond to search values.
     */
    public void setValues(List entries);

    /**
     * Returns the string that should be used for the header of this edit panel.
     * For example, this string may represent the edit selection later on display in the actual
     * list of query criteria. Or it might serve as a label for a popup editor window
     * if a standard window is used in place of a custom popup window.
     * @return
     */
    public String getWindowHeader();

    /**
     * Method used to reset models if the editor is to be reused without first
     * being discarded. Since controllers are typically responsible for innitialization
     * of models, implementors should provide a mechanism that will undo state changes. 
     */
    public void clearModels();

    /**
     * This value is used to maintain state information about the specific edit object.
     * The state might be a user entered date, entered to constrain a
     * query to items occurring on or before a given date. This, more specific usage
     * is preferable in most circumstances to using application models for state management
     * because it allows easy generation of multiple copies of the same kind of
     * editor panel (e.g., more than one date range editor).
     * @return
     */
    public IRunnableEditorState getEditorState();
    
    /**
     * Sets the state of the editor - see @getEditorState for additional information
     * about state models.
     * @param state
     */
    public void setEditorState(IRunnableEditorState state);

    /**
     * Adds a state change listener to list of receivers or notices. 
     * @param listener
     */
    public void addEditorStateChangeListener(IRunnableEditorStateChangeListener listener);
        
    /**
     * Removes a listener from the list of receivers of state changed notices.
     * @param listener
     */
    public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener);
    
    /**
     * Notifies all state listeners that the editor panel data state has changed.
     * @param evt
     */
    public void notifyEditorStateChanged(RunnableEditorStateChangedEvent evt);
    
}
