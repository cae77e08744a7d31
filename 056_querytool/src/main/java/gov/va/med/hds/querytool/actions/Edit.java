package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.QueryToolEvent;
import gov.va.med.hds.querytool.QueryUtil;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

import javax.swing.Action;

/**
 * A class implementing IQueryAction used to edit a query.
 */
public class Edit extends AbstractQueryAction implements IQueryAction 
{

	/**
	 * Constructor.
	 * 
	 * @param queryTool An IQueryTool object.
	 */
	public Edit(IQueryTool queryTool) {
        super(queryTool, "Edit...");
        putValue(Action.MNEMONIC_KEY, new Integer('I'));
    }

    /**
	 * Constructor.
	 * 
	 * @param queryTool An IQueryTool object.
	 * @param actionString A String representing the name of the action.
	 * @param mnemonic A char representing the mnemonic key for the action.
	 */
	public Edit(IQueryTool queryTool, String actionString, char mnemonic) {
        // Lets subclasses such as Create reuse this dispatch under their own name and mnemonic.
        super(queryTool, actionString);
        putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        //if current query is a standard report, a new query is
        //created from its contents and edited instead, rather than
        //allow a standard report to be edited.
        if ((qt.getCurrentQuery() != null) &&
            (qt.getQueryCollection().isPredefinedQuery(qt.getCurrentQuery())))
        {
            IQuery newQuery = qt.getNewQuery(null);

            // If no new query can be made, the error is logged and nothing is edited; the
            // predefined query stays current.
            if (newQuery == null) {
                logger.error(qt.getMessage(), qt.getError());
                return;
            }

            // The predefined query is left unchanged; its contents go into the new query, which
            // becomes current and is what gets edited.
            QueryUtil.copyContents(qt.getCurrentQuery(), newQuery,
                qt.getTypeFactory());
            qt.setCurrentQuery(newQuery);

        } else if (qt.getCurrentQuery() == null) {
            return;
        }
        
        // After the branch above, the current query is the copy whenever the original was
        // predefined.
        qt.dispatchEvent(
            new QueryToolEvent(this, 
                IQueryToolEvent.EDIT_QUERY, qt.getCurrentQuery()));
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Editing is blocked while a results model or run model exists.
        setEnabled((qt.getCurrentQuery() != null) &&
            (qt.getResultsModel() == null) && 
            (qt.getRunModel() == null) );
        
        super.validateState();
    }

}
