/*
 * Keeps the results table and run model for the completed-query view as plain fields, overriding
 * the base class's getters that return null and setters that do nothing.
 */
package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ui.IResultsTable;

/**
 * This class represents the view complete state of the application.
 * 
 *
 */
public class ViewCompleteState extends AbstractQueryState implements IQueryToolState {
	/**
	 * getResults returns this table, which stays null until setResultsTable is called.
	 */
	private IResultsTable resultsTable;
	private IRunQuery runQuery;
	
	public ViewCompleteState() {
	}

	/**
	 * Also sets up the inherited logger from the runtime.
	 */
	public ViewCompleteState(IRuntimeContext runtime) {
		super( runtime );
	}

	/**
	 * @see IQueryToolState#getResults()
	 */
	public IResultsTable getResults() {
		return this.resultsTable;
	}

	/**
	 * @see IQueryToolState#setResultsTable(IResultsTable)
	 */
	public void setResultsTable(IResultsTable resultsTable) {
		this.resultsTable = resultsTable;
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
