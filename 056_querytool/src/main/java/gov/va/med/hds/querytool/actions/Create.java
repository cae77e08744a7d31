package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

/**
 * A class implementing IQueryAction used to create a new Query.
 */
public class Create extends Edit implements IQueryAction 
{

	/**
	 * Constructor.
	 * 
	 * @param queryTool An IQueryTool object.
	 */
	public Create(IQueryTool queryTool) {
        super(queryTool, "Create Custom Query...", 'C');
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction
     * #dispatchActionEvent(gov.va.med.hds.querytool.ui.IQueryActionEvent)
	 */
	public void dispatchActionEvent(IQueryActionEvent e) {
        
        // A fresh query built from nothing, not a copy of the current one.
        IQuery newQuery = qt.getNewQuery(null);
        
        if (newQuery == null) {
            logger.error(qt.getMessage(), qt.getError());
            return;
        }
        
        qt.setCurrentQuery(newQuery);

        // Edit's dispatch then opens the editor on the query just set as current.
        super.dispatchActionEvent(e);
    }

    /* (non-Javadoc)
	 * @see gov.va.med.hds.querytool.IQueryAction#validateState()
	 */
	public void validateState() {
        // Only the absence of a run model decides this; super.validateState is not called, so no
        // authorization check applies to Create.
        setEnabled(qt.getRunModel() == null);
    }

}
