/*
 * Re-sorts the results model on the column index carried by the event. The action is enabled only
 * while a results model exists.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;

public class SortColumn extends AbstractQueryAction implements IQueryAction {

    public SortColumn(IQueryTool qt) {
        super(qt, "Sort Column");
        putValue(MNEMONIC_KEY, new Integer('S'));
    }
    
    @Override
    public void dispatchActionEvent(IQueryActionEvent e) {
    	// The event value must parse as an int; otherwise Integer.parseInt throws a
    	// NumberFormatException, which is not caught here.
    	int newColSelected = Integer.parseInt(e.getNewValue().toString());
        int currentColumn = this.qt.getResultsModel().getSortColumnPosition();
        int currentSort = this.qt.getResultsModel().getSortDirection();
        //same column toggles the direction, a new column starts with direction 1
    	if (currentColumn == newColSelected) {
    		// Example: if column 2 is sorted with direction 1 and is clicked again, it becomes
    		// column 2 with direction -1; any other current direction becomes 1.
    		if (currentSort == 1)
    			currentSort = -1;
    		else
    			currentSort = 1;
    	} else {
    		currentColumn = newColSelected;
    		currentSort = 1;
    	}
    	try {
			// A server error from the resort is only logged.
			this.qt.getResultsModel().setSortColumn(currentColumn, currentSort);
		} catch (QueryDAOException ex) {
			this.logger.error("Server error resorting the results table.", ex);
		}
    }

	@Override
	public void validateState() {
		setEnabled(
				this.qt.getResultsModel() != null 
		);
		super.validateState();
	}
	
}
