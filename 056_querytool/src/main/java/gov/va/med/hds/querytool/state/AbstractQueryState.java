package gov.va.med.hds.querytool.state;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.ICombinedQueryCollection;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.ui.IResultsTable;

import javax.swing.text.Document;

/**
 * This is the base abstract class that all the state classes are based on.
 * This abstract state class implements the <code>IQueryToolState</code> interface.
 * The properties and methods that are common to all the states are defined here.
 * The actual states extend this state simply adding or overriding to add functionality
 * which is specific to the application state they represent.
 * 
 */
public abstract class AbstractQueryState implements IQueryToolState {
	/** The RuntimeContext interface */
	protected IRuntimeContext runtime;
	/** The logger */
	protected ILogger logger;
	protected String message;
	protected Throwable error;
	/** Reference to the current query */
	protected IQuery currentQuery;

	/**
	 * Leaves runtime and logger null; setRuntime must be called before anything that logs, such as
	 * SelectAndEdit.reset when an error occurs.
	 */
	public AbstractQueryState () {}
	
	public AbstractQueryState (IRuntimeContext runtime) {
		this.setRuntime (runtime);
	}
	
	/**
	 * Sets the <code>RuntimeContext</code> and initializes a logger for this class. The runtime context
	 * is used by the states to obtain references to other "plugins" instances that the states
	 * can use as resources. 
	 * @see gov.va.med.hds.cd.runtime.IRuntimeContext
	 */
	public void setRuntime (IRuntimeContext runtime) {
		this.runtime = runtime;
		// The logger is keyed to the concrete subclass, so log entries name the actual state.
		// runtime must be non-null here.
		this.logger = runtime.getLogger( this.getClass() );
	}
	
	/** The exception to be displayed when entering the state */
	public void setException (Throwable exception) {
		this.error = exception;
	}
	
	/** Any exception which should be displayed upon entering the state. */
	public Throwable getException () {
		return this.error;
	}
	
	/**
	 * A customer friendly message to be displayed when in this state.
	 */
	public void setMessage (String message) {
		this.message = message;	
	}
	
	/**
	 * The customer friendly message to be displayed when in this state.
	 */
	public String getMessage () {
		return this.message;
	}
	
	/**
	 * For setting a query model in the state.
	 */
	public void setCurrentQuery (IQuery query) {
		this.currentQuery = query;
	}
	
	/**
	 * Returns a DAO to get access to query model data.
	 */
	public IQueryDAO getQueryDAO () {
		// Every accessor below is a default for states that do not hold that item: getters return
		// null and setters discard the value. A subclass overrides only the pairs its state keeps.
		return null;
	}
	
	/**
	 * Discards the DAO unless a subclass overrides it; a later getQueryDAO on the same state still
	 * returns null.
	 */
	public void setQueryDAO (IQueryDAO queryDAO) {	
	}
	
	/**
	 * Get the table which contains results from running a query.
	 */
	public IResultsTable getResults () {
		return null;
	}
	
	/**
	 * For setting object which contains the query which is being run.
	 */
	public void setRunModel (IRunQuery runQuery) {
	}
	
	/**
	 * This is a reference to a model which keeps track of the query
	 * as is goes through its life cycle (defined by the workflow state machine).
	 */
	public IRunQuery getRunModel () {
		return null;
	}
	
	/**
	 * Returns the message document to display on the sensitive page (Query Execute Sensitive Approval State).
	 */
	public Document getSensitiveMessage () {
		return null;
	}

	/**
	 * This returns the sensitive patient list which is part of the sensitive message.
	 */
	public ISensitiveList getSensitivePatientList () {
		return null;
	}
	
	/**
	 * This contains a list of query models.
	 */
	public ICombinedQueryCollection getQueryCollection () {
		return null;
	}
	
	/**
	 * Perform any initializations.
	 */
	public void reset() {
	}

	public void setQueryCollection(ICombinedQueryCollection queryCollection) {
	}

	public void setResultsTable(IResultsTable resultsTable) {
	}

	public void setSensitiveMessage(Document sensitiveMessage) {
	}

	public void setSensitivePatientList(ISensitiveList sensitivePatientList) {
	}

	public void setAvailableColumnList(IAvailableColumnsList availableColumnList) {
	}

	public IAvailableColumnsList getAvailableColumnList() {
		return null;
	}
}
