package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;

/**
 * This class represents the main page of the query execution WorkFlow component.
 * 
 *
 */
public class QueryExecuteMain extends AbstractQueryState implements IQueryToolState {
	/**
	 * The only data this state keeps; every other model getter falls through to the base class and
	 * returns null.
	 */
	private IRunQuery runQuery;
	
	public QueryExecuteMain () {
	}	
	
	public QueryExecuteMain (IRuntimeContext runtime) {
		super( runtime );
	}

	/**
	 * @see IQueryToolState#getRunModel()
	 */
	public IRunQuery getRunModel() {
		return this.runQuery;
	}

	/**
	 * @see IQueryToolState#setRunModel(IRunQuery)
	 */
	public void setRunModel(IRunQuery runQuery) {
		this.runQuery = runQuery;
	}

}
