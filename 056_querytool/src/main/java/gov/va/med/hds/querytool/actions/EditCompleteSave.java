package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to save the changes made to a query.
 */
public class EditCompleteSave extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public EditCompleteSave(IQueryTool queryTool) {
        super(queryTool, "edit.complete.save");
        putValue(Action.MNEMONIC_KEY, new Integer('S'));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // The event's new value must be non-null, or toString throws here.
        String name = e.getNewValue().toString();
        
        // Queries with no ID or only the unsaved marker must also pass isValidQueryName; an
        // already stored query is checked for length only.
        if ((qt.getCurrentQuery().isNullQueryID()) || 
            (qt.getCurrentQuery().isUnsavedQueryID())) {
            
            if (qt.isNameCorrectLength(name)) {
                if (qt.isValidQueryName(name)) {
                    // doSaveCurrent sends the home event only after the save succeeded.
                    doSaveCurrent(e.getNewValue().toString());
                } else {
                    doMessage();
                }
            } else {
                doMessage();
            }
        } else {
            if (qt.isNameCorrectLength(name)) {
                doSaveCurrent(e.getNewValue().toString());
            } else {
                doMessage();                    
            }
        }
    }

    /**
     * Performs the action of changing to a GUI that displays a message.
     */
    private void doMessage() {
        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.MESSAGE));
    }

    /**
     * Performs the action of returning to the home screen.
     */
    private void doGoHome() {
        qt.dispatchEvent(
            new QueryToolEvent(this, IQueryToolEvent.HOME_PAGE));
    }

    /**
     * doSaveCurrent performs the action of saving the current query.
     * 
     * @param newName A String representing the name to give the query.
     */
    private void doSaveCurrent(String newName) {
        String oldName = qt.getCurrentQuery().getDisplayName();
        try {
            // The name is set before saveQuery so it is stored; if saving fails, the previous
            // name is restored.
            qt.getCurrentQuery().setDisplayName(newName);
            qt.getQueryCollection().saveQuery(qt.getCurrentQuery());
        } catch (QueryCollectionException e) {
            logger.error("Error saving query " + 
                    qt.getCurrentQuery().getDisplayName() + ".", e);
            qt.getCurrentQuery().setDisplayName(oldName);
            return;
        }
        try {
            // Refresh runs only after a successful save.
            qt.getQueryCollection().refresh();
        } catch (QueryCollectionException e) {
            logger.error("Error refreshing the query list.", e);
        }
        doGoHome();
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getResultsModel() == null) && 
            (qt.getRunModel() == null));
        
        super.validateState();
    }
}
