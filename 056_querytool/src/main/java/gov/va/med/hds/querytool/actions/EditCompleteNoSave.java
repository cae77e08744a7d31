/*
 * EditCompleteNoSave finishes editing by applying the entered name without saving the query. The
 * event's new value, converted with toString, is the proposed name. A valid name becomes the
 * display name and the user is sent home. A query that has no ID yet is given QueryID.unsavedID
 * and added to the collection unsaved. An invalid name only triggers a MESSAGE event.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryCollectionException;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to complete editing a query without
 * saving changes.
 */
public class EditCompleteNoSave extends AbstractQueryAction implements IQueryAction
{
    
    /**
     * Constructor.
     * 
     * @param queryTool An IQueryTool object.
     */
	public EditCompleteNoSave(IQueryTool queryTool) {
        super(queryTool, "edit.complete.nosave");
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // When the name is rejected, the display name is left unchanged.
        if (qt.isValidQueryName(e.getNewValue().toString())) {
            qt.getCurrentQuery().setDisplayName(e.getNewValue().toString());
            
            // The check only applies to queries that have never been stored. Queries that already
            // have an ID keep it.
            if (qt.getCurrentQuery().isNullQueryID()) {
                try {
                    // The ID is set before the add. If addQueryWithoutSave throws, the query still
                    // carries unsavedID.
                    qt.getCurrentQuery().setQueryID(
                        QueryID.unsavedID);
                    
                    qt.getQueryCollection().addQueryWithoutSave(
                        qt.getCurrentQuery());
                        
                } catch (QueryCollectionException ex) {
                    // The failure is only logged, and control still reaches the HOME_PAGE dispatch
                    // below.
                    logger.error("Error trying to store an unsaved query " +
                            "in the query collection.", ex);
                }
            }
            qt.dispatchEvent(
                new QueryToolEvent(this, IQueryToolEvent.HOME_PAGE));
            
        } else 
            qt.dispatchEvent(
                new QueryToolEvent(this, IQueryToolEvent.MESSAGE));        
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // The action is enabled only while a query is current and there is neither a results model
        // nor a run model.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getResultsModel() == null) && 
            (qt.getRunModel() == null));
        
        super.validateState();
    }
}
