/*
 * Reuses Select's dispatch under the name UnSelect with mnemonic U, so an event value that is not
 * a query item clears the current query.
 */
package gov.va.med.hds.querytool.actions;

import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;

public class Unselect extends Select implements IQueryAction {

    public Unselect(IQueryTool qt) {
        super(qt, "UnSelect", 'U');
    }
    
	@Override
	public void validateState() {
		setEnabled(qt.getCurrentQuery() != null);
		super.validateState();
	}
	
}
